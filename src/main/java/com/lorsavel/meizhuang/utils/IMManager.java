/*
 * Keeps one process-wide instant-messaging session in static fields: the core, the account id and
 * the password. initIMSDK prepares the SDK, and loginIM fetches the IM account from the app server
 * through ProtocolInteractUtil. On success it stores the credentials and calls loginIMServer,
 * which creates the core if none exists, sets the profile callback, adds an unread-count listener
 * on new cores and starts the SDK login. The unread listener forwards the total unread count to
 * MainActivity.handler as HANDLER_NEW_MSG. logoutIMServer requests logout and clears the core and
 * credentials, so the next loginIM builds a fresh core.
 */
package com.lorsavel.meizhuang.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.wxlib.util.SysUtil;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.other.bean.ImAccountInfo;
import com.lorsavel.meizhuang.protocol.other.response.GetImAccountInfoResp;
import com.lorsavel.meizhuang.view.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class IMManager {

    private static final String IM_APP_KEY = "YOUR_IM_APP_KEY";

    /**
     * Null until initIMCore runs with a non-empty user id, and set back to null by logoutIMServer;
     * getImCore and getMineContact read it.
     */
    private static YWIMCore imCore;
    /**
     * An empty string means no IM account is known, and initIMCore then returns without creating a
     * core; loginIM fills it from the server response.
     */
    private static String imUserid = "";
    private static String imUserPwd = "";
    private static boolean isNeedLogin = true;
    /**
     * 存放用户信息
     */
    private static Map<String, IYWContact> mUserInfo = new HashMap<String, IYWContact>();


    public static void initIMSDK(Application application, Context context) {
        //初始化context，必须在CoreService,SDK初始化之前
        SysUtil.setApplication(context);
        //如果是CoreService进程不需要执行下面逻辑
        if (SysUtil.isTCMSServiceProcess(context)) {
            // The TCMS service process leaves before YWAPI.init and core creation, so no core is
            // ever made in that process.
            return;
        }
        //初始化PlatformConfig
        if (SysUtil.isMainProcess()) {
            //初始化 sdk相关顶级入口类YWAPI
            YWAPI.init(application, IM_APP_KEY);
        }
        // On a fresh start imUserid is still "", so this creates nothing; the core appears once
        // loginIM has stored an account.
        initIMCore();
    }

    private static void initIMCore() {
        if (TextUtils.isEmpty(imUserid)) {
            return;
        }

        // The core is bound to whatever imUserid holds now, which is the account loginIM just
        // stored when called from loginIMServer.
        imCore = YWAPI.createIMCore(imUserid, IM_APP_KEY);

        //连接状态回调管理类
        imCore.addConnectionListener(new IYWConnectionListener() {
            @Override
            public void onDisconnect(int i, String s) {
            }

            @Override
            public void onReConnecting() {
            }

            @Override
            public void onReConnected() {
            }
        });
    }

    public static void loginIM(final Context context) {
        ProtocolInteractUtil.getImAccontInfo(context, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                // Login proceeds only if every check passes: request status true, response of the
                // expected type, parsed status equal to REQUEST_OK, a non-null body and non-null
                // account info. Any failure skips login silently and keeps the previous
                // credentials.
                if (status && reqResult instanceof GetImAccountInfoResp) {
                    GetImAccountInfoResp resp = (GetImAccountInfoResp) reqResult;
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                    if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
                        GetImAccountInfoResp.GetImAccountInfoRespBody respBody = resp.getRespBody();
                        ImAccountInfo imAccountInfo = respBody.getImInfo();
                        if (imAccountInfo != null) {
                            imUserid = imAccountInfo.getImAccount();
                            imUserPwd = imAccountInfo.getPassword();
                            // The stored fields are passed on, so the core created inside
                            // loginIMServer uses this same account id.
                            loginIMServer(context, imUserid, imUserPwd);
                        }
                    }
                }
            }
        });
    }

    /**
     * 登录IM
     *
     * @param userid
     * @param password
     */
    private static void loginIMServer(Context context, String userid, String password) {
        // A core is created only when none exists. An existing core is reused as it is, with the
        // unread listener it got at its first login.
        boolean isNewCore = imCore == null;
        if (isNewCore) {
            // Reached from loginIM after imUserid was set, so initIMCore has an id to create the
            // core with.
            initIMCore();
        }

        //提供登录发起时外部上下文信息
        initProfileCallback(imCore);

        final IYWConversationService conversationService = imCore.getConversationService();

        //添加未读信息接收回调
        if (isNewCore) {
            // The listener is registered only on a new core, so repeated logins on the same core
            // do not stack extra listeners.
            conversationService.addTotalUnreadChangeListener(new IYWConversationUnreadChangeListener() {
                @Override
                public void onUnreadChange() {
                    // The count is read when the callback fires and covers all conversations, not
                    // only the one that changed.
                    int count = conversationService.getAllUnreadCount();

                    // When MainActivity has no handler, the update is dropped; the count is not
                    // stored anywhere here.
                    if (MainActivity.handler != null) {
                        Message msg = new Message();
                        msg.what = MainActivity.HANDLER_NEW_MSG;
                        msg.arg1 = count;
                        MainActivity.handler.sendMessage(msg);
                    }
                }
            });
        }

        IYWLoginService loginService = imCore.getLoginService();
        YWLoginParam loginParam = YWLoginParam.createLoginParam(userid, password);
        //进行IM登录
        loginService.login(loginParam, new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
            }

            @Override
            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int errCode, String description) {
                //如果登录失败，errCode为错误码, description是错误的具体描述信息
            }
        });
    }

    /**
     * 退出登录
     */
    public static void logoutIMServer() {
        // Without a core (none was logged in, or the IM account fetch failed) there is no IM
        // login to leave.
        if (imCore == null) {
            return;
        }
        IYWLoginService loginService = imCore.getLoginService();
        //退出IM登录
        loginService.logout(new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
            }

            @Override
            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int errCode, String description) {
                //如果退出失败，errCode为错误码, description是错误的具体描述信息
            }
        });
        // The fields are cleared as soon as logout is requested, not in onSuccess, so local state
        // resets even if the logout later reports an error.
        imUserid = "";
        imCore = null;
        imUserPwd = "";
    }

    public static YWIMCore getImCore() {
        return imCore;
    }

    public static String getImUserid() {
        return imUserid;
    }

    public static String getImAppKey() {
        return IM_APP_KEY;
    }

    /**
     * @return 获取当前client联系人
     */
    public static IYWContact getMineContact() {
        // The getters read getImCore() each time they are called instead of copying values at
        // creation; the avatar path is always "".
        return imCore == null ? null : new IYWContact() {

            @Override
            public String getUserId() {
                return getImCore().getLoginUserId();
            }

            @Override
            public String getAppKey() {
                return getImCore().getAppKey();
            }

            @Override
            public String getAvatarPath() {
                return "";
            }

            @Override
            public String getShowName() {
                return getImCore().getShowName();
            }
        };
    }

    /**
     * 提供扩展profile，传递数据给SDK
     *
     * @param imCore
     */
    public static void initProfileCallback(YWIMCore imCore) {
        // Both callback lookups return null, so the SDK gets no app-supplied contact info or
        // profile screen.
        IYWContactService contactManager = imCore.getContactService();
        /**
         * profile扩展
         */
        contactManager.setCrossContactProfileCallback(new IYWCrossContactProfileCallback() {

            @Override
            public IYWContact onFetchContactInfo(String userId, String appKey) {
                // 应用传递profile给SDK，SDK会在特定场景时调用
                return null;
            }

            @Override
            public Intent onShowProfileActivity(String arg0, String arg1) {
                return null;
            }

            @Override
            public void updateContactInfo(Contact arg0) {
            }
        });
    }

    //便于测试，对部分账号增加特殊处理，默认不开启。
    private static boolean isNeedSpecialHandleAccount(String userId, String appKey) {
        // Always returns false, whatever account is passed.
        return false;
    }

    /**
     * IM的用户信息。
     */
    private static class UserInfo implements IYWContact {

        private String mUserNick;
        private String mAvatarPath;
        private String mUserId;
        private String mAppKey;
        private int mLocalResId;

        public UserInfo(String nick, String avatar, String userId, String appKey) {
            mUserNick = nick;
            mAvatarPath = avatar;
            mUserId = userId;
            mAppKey = appKey;
        }

        @Override
        public String getUserId() {
            return mUserId;
        }

        @Override
        public String getAppKey() {
            return mAppKey;
        }

        @Override
        public String getShowName() {
            return mUserNick;
        }

        /**
         * 有本地资源id时返回资源id，否则返回头像路径
         */
        @Override
        public String getAvatarPath() {
            // A non-zero local resource id wins and is returned as its decimal text, e.g. 42
            // becomes "42"; 0 means none, so the avatar path is returned.
            if (mLocalResId != 0) {
                return "" + mLocalResId;
            } else {
                return mAvatarPath;
            }
        }

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("UserInfo{");
            buffer.append("mUserNick='").append(mUserNick).append('\'');
            buffer.append(", mAvatarPath='").append(mAvatarPath).append('\'');
            buffer.append(", mUserId='").append(mUserId).append('\'');
            buffer.append(", mAppKey='").append(mAppKey).append('\'');
            buffer.append(", mLocalResId=").append(mLocalResId);
            buffer.append('}');
            return buffer.toString();
        }
    }
}
