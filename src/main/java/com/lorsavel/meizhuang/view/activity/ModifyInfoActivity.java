/*
 * Lets the user edit one text value passed in by the caller and hands it back as an activity
 * result. The caller supplies an int type extra and a string data extra, and onCreate wires the
 * title bar and, only for the nickname type, sets the title, hint, a 16-character cap and the
 * starting text. The right title-bar button validates the text and, if valid, returns it under the
 * same data key with RESULT_OK. The left button finishes without setting a result.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavel.meizhuang.R;

public class ModifyInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView backBtn, rightBtn, titleText;
    
    private EditText editText;
    
    public static final String MODIFY_TYPE = "modify_type";
    public static final String MODIFY_DATA = "modify_data";
    public static final int TYPE_MODIFY_NICKNAME = 1;
    
    private int modifyType;
    
    private String modifyData;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        
        backBtn = (TextView)findViewById(R.id.common_title_bar_left);
        backBtn.setOnClickListener(this);
        rightBtn = (TextView)findViewById(R.id.common_title_bar_right);
        rightBtn.setText(R.string.sure);
        rightBtn.setOnClickListener(this);
        titleText = (TextView)findViewById(R.id.common_title_bar_middle);
        
        editText = (EditText)findViewById(R.id.activity_modify_info_edit);
        
        Intent intent = getIntent();
        if(intent != null) {
            // A missing type extra defaults to 0, which matches no type, so the screen keeps its
            // layout defaults and every confirm fails validation.
            modifyType = intent.getIntExtra(MODIFY_TYPE,0);
            modifyData = intent.getStringExtra(MODIFY_DATA);
            if(modifyType == TYPE_MODIFY_NICKNAME) {
                titleText.setText(R.string.modify_info_nickname_title);
                editText.setHint(R.string.modify_info_nickname_hint);
                // Replaces any filters from the layout, so at most 16 characters can be typed.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                editText.setText(modifyData);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
        case R.id.common_title_bar_left:
            finish();
            break;
        case R.id.common_title_bar_right:
            String data = editText.getText().toString();
            // On invalid input the screen stays open; the validator has already shown its toast.
            if(isEditDataValid(data)) {
                Intent intent = new Intent();
                intent.putExtra(MODIFY_DATA, data);
                setResult(RESULT_OK,intent);
                finish();
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Passes only for the nickname type with at least two characters, e.g. "a" fails and "ab"
     * passes; empty or null and single-character input each show a different toast, and any other
     * type returns false silently.
     */
    protected boolean isEditDataValid(String editData) {
        boolean valid = false;
        if(modifyType == TYPE_MODIFY_NICKNAME) {
            if(TextUtils.isEmpty(editData)) {
                Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
            } else if(editData.length() < 2) {
                Toast.makeText(this, "非法的数据格式", Toast.LENGTH_SHORT).show();
            } else {
                valid = true;
            }
        }

        return valid;
    }
}
