/*
 * Launcher screen that reads join details from the starting Intent, makes sure camera, microphone
 * and storage access are granted, then configures and starts the live session and closes itself.
 * In onCreate, check either starts the session at once or requests permissions with code 10086.
 * The answer comes back through onRequestPermissionsResult into CheckPermissionImp. Its OnCallBack
 * then starts the session on success or finishes the Activity on denial.
 */
package com.allevio.yzs.FastLive;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.fastsdk.GenseeLive;
import com.gensee.fastsdk.core.GSFastConfig;
import com.allevio.yzs.R;

public class LiveActivity extends AppCompatActivity
{
    private GSFastConfig gsFastConfig = new GSFastConfig();
    private int defQuality = 0;
    /**
     * Defaults for the join fields; getIntentData replaces domain, number, nickName and joinPwd.
     */
    private String domain = "live.example";
    private String number = "38646910";
    private String account = "";
    private String pwd = "";
    private String nickName = "test昵称";
    private String joinPwd = "JOIN_PASSWORD";
    private ServiceType serviceType = ServiceType.WEBCAST;
    private boolean isPublic = false, isChat = true, isQa = false, isDoc = false, isHand = false, isSwitch = false, isDanMu = true, isCloseVideo = false,
            isHardEncode = true;
    private int skinType = 0;
    private int defPubScreenMode = 0;
    private int defWatchScreenMode = 0;
    private boolean isPIP = false;
    private boolean isIntro = true;
    private Handler mHandler = new Handler();
    private CheckPermissionImp checkPermissionImp;
    private String[] permissions;
    private int[] arr;

    private void getIntentData()
    {
        Intent intent = this.getIntent();
        // getStringExtra returns null for a missing extra, so an Intent without these keys sets
        // the fields to null rather than keeping the defaults.
        nickName = intent.getStringExtra("nickName");
        joinPwd = intent.getStringExtra("joinPwd");
        domain = intent.getStringExtra("domain");
        number = intent.getStringExtra("number");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // Must run before initWidget, which check below may call synchronously.
        getIntentData();
        checkPermissionImp = new CheckPermissionImp(this);
        permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Below API 23, or with all granted, callBack(true) runs inside this call, so initWidget
        // and finish happen before setOnCallBack is reached.
        checkPermissionImp.check(permissions, new CheckPermission.CheckCallBack()
        {
            @Override
            public void callBack(boolean b)
            {
                if (b) initWidget();
                else checkPermissionImp.onPermissionRequests(permissions, 10086);
            }
        });
        // Registering after check works because the permission answer only arrives later, through
        // onRequestPermissionsResult.
        checkPermissionImp.setOnCallBack(new CheckPermissionImp.OnCallBack()
        {
            @Override
            public void callBack(int requestCode)
            {
                // Matches the code used in the request above; other codes are ignored.
                if (requestCode == 10086)
                {
                    initWidget();
                }
            }

            @Override
            public void errorCallBack()
            {
                finish();
            }
        });
    }

    private void initWidget()
    {
        InitParam initParam = new InitParam();
        initParam.setDomain(domain);
        initParam.setNumber(number);
        initParam.setLoginAccount(account);
        initParam.setLoginPwd(pwd);
        initParam.setNickName(nickName);
        initParam.setJoinPwd(joinPwd);
        initParam.setK("");
        initParam.setServiceType(serviceType);

        gsFastConfig.setPublish(isPublic);
        gsFastConfig.setPublishScreenMode(defPubScreenMode);
        gsFastConfig.setWatchScreenMode(defWatchScreenMode);
        gsFastConfig.setHardEncode(isHardEncode);

        gsFastConfig.setPubQuality(defQuality);
        gsFastConfig.setFixedMoneyArray(null);

        gsFastConfig.setShowDoc(isDoc);
        gsFastConfig.setShowChat(isChat);
        gsFastConfig.setShowQa(isQa);
        gsFastConfig.setShowIntro(isIntro);
        gsFastConfig.setShowPIP(isPIP);
        gsFastConfig.setShowHand(isHand);
        gsFastConfig.setShownetSwitch(isSwitch);
        gsFastConfig.setShowDanmuBtn(isDanMu);
        gsFastConfig.setShowCloseVideo(isCloseVideo);

        gsFastConfig.setSkinType(skinType);

        GenseeLive.startLive(this, gsFastConfig, initParam);
        // Closes this launcher after handing off to the live screen, so going back does not return
        // here.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is required; without it CheckPermissionImp never learns the outcome, and
        // neither initWidget nor finish is triggered.
        checkPermissionImp.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
