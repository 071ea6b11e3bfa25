/*
 * Base activity with input checks for account, password and verification code. Each check shows a
 * short Toast with the reason and returns false on failure, or returns true.
 */
package com.lorsavel.meizhuang.view.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.lorsavel.meizhuang.utils.Utils;

public class DefaultAccountActivity extends BaseActivity{
    //默认的动作
    protected static final String ACTION_REGISTER = "action_register";
    protected static final String ACTION_VERTIFY_LOGIN = "action_vertify_login";
    protected static final String ACTION_MODIFY_PWD = "action_modify_pwd";

    protected boolean isAccountValid(String account){
        boolean isValid = false;

        // TextUtils.isEmpty treats null and "" alike; the phone-number format rule belongs to
        // Utils.isTelPhone.
        if(TextUtils.isEmpty(account)){
            Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
        }else if(!Utils.isTelPhone(account)){
            Toast.makeText(this, "账号格式非法", Toast.LENGTH_SHORT).show();
        }else{
            isValid = true;
        }
        return isValid;
    }

    protected boolean isPwdValid(String password){
        boolean isValid = false;
        if(password.isEmpty()){
            Toast.makeText(this, "密码为空", Toast.LENGTH_SHORT).show();
        }else if(password.length() < 6 || !password.matches("[0-9a-zA-Z]*")){
            Toast.makeText(this, "密码格式非法", Toast.LENGTH_SHORT).show();
        }else{
            isValid = true;
        }
        return isValid;
    }

    protected boolean isVertifyCodeValid(String vertifyCode){
        boolean isValid = false;
        if(vertifyCode.isEmpty()){
            Toast.makeText(this,"验证码不能为空",Toast.LENGTH_SHORT).show();
        }else if(!(vertifyCode.length() >= 6) || !vertifyCode.matches("[0-9a-zA-Z]*")){
            Toast.makeText(this,"非法的验证码格式",Toast.LENGTH_SHORT).show();
        }else{
            isValid = true;
        }
        return isValid;
    }
}
