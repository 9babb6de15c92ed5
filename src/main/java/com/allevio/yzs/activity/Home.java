/*
 * Hosts a hybrid web app in one full-screen WebView and connects its pages to native features. On
 * creation it seeds a list of allowed URL prefixes and loads either the push-supplied open_url,
 * when that URL matches the list, or the home page. It also starts a background version check,
 * which can lead to an APK download and install or to a one-time intro screen. A WebViewClient
 * hook sends phone, SMS, WeChat, PDF, Office and file-server links to the system or to other
 * activities, and two JavaScript interface objects let pages trigger sharing, push alias and tag
 * changes, cache clearing, live video and closing the loading cover. File-chooser requests from
 * the page wait in two callback fields until a gallery or camera result, a denial or a cancel
 * answers them, and permission grants resume the pending action through their request codes.
 */
package com.allevio.yzs.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.allevio.yzs.FastLive.LiveActivity;
import com.allevio.yzs.R;
import com.allevio.yzs.UMHybrid;
import com.allevio.yzs.constants.MyConstant;
import com.allevio.yzs.entity.ShareInfo;
import com.allevio.yzs.ui.AndroidBug5497Workaround;
import com.allevio.yzs.ui.JSInvokeCallback;
import com.allevio.yzs.ui.OnRequestPageFinished;
import com.allevio.yzs.ui.OnRequestUrlBefore;
import com.allevio.yzs.ui.VideoEnabledWebChromeClient;
import com.allevio.yzs.ui.VideoEnabledWebView;
import com.allevio.yzs.ui.WFWebViewClient;
import com.allevio.yzs.update.UpdateManager;
import com.allevio.yzs.util.DataCleanManager;
import com.allevio.yzs.util.ICallBack;
import com.allevio.yzs.util.ImageUtil;
import com.allevio.yzs.util.NetUtil;
import com.allevio.yzs.util.PermissionManager;
import com.allevio.yzs.widget.ActionSheetDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the chooser callback for VideoEnabledWebChromeClient, so page file inputs reach
 * openFileChooserCallBack or showFileChooserCallBack below.
 */
public class Home extends BaseActivity implements VideoEnabledWebChromeClient.OpenFileChooserCallBack {

    final Context context_home = this;
    /**
     * Pending file request in the single-Uri form; only one of the two callback fields is expected
     * to be set at a time, and it is nulled once answered.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Pending file request in the Uri-array form used by newer WebViews; it is answered and nulled
     * the same way as mUploadMsg.
     */
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    /**
     * Camera intent kept from startCamera; its EXTRA_OUTPUT points at contentUri.
     */
    private Intent image_captureIntent;
    /**
     * Gallery intent kept because ImageUtil.retrievePath receives it together with the result
     * data.
     */
    private Intent pick_imageIntent;
    /**
     * FileProvider content Uri for photoFile, handed to the camera app as its output target.
     */
    private Uri contentUri;
    /**
     * Temp JPEG the camera writes into; after a capture, its file Uri is what the page receives.
     */
    private File photoFile;

    private View loadingLayout;
    /**
     * URL prefixes that checkSafeDomain accepts: seeded with the app base URL in onCreate and
     * "umeng:" in initUI, then extended from the remote list by initSafeDomainConfig.
     */
    private List<String> safe_domainList = new ArrayList<>();
    AlphaAnimation aa;
    /**
     * Update message built on the version-check thread and kept here, so that a later storage
     * grant with storage_rw_permissions_update_Code can still send it to handler_version.
     */
    Message msg;
    final Context _context = this;
    PermissionManager permissionManager;
    /**
     * Request code for the storage permission asked before an update; onRequestPermissionsResult
     * matches it to send msg.
     */
    private int storage_rw_permissions_update_Code = 3000;

    private static final int REQUEST_CODE_PERMISSIONS = 123;
    /**
     * Activity-result codes 0 and 1 identify gallery and camera returns in onActivityResult; the
     * 100-231 codes below are permission-request codes whose grants rerun the matching action.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;

    private static final int REQUEST_CODE_PICK_IMAGE_PER = 100;
    private static final int REQUEST_CODE_IMAGE_CAPTURE_PER = 200;
    private static final int REQUEST_CODE_IMAGER_RW_PDF = 230;
    private static final int REQUEST_CODE_UM_SHARE_RW = 231;

    /**
     * Holds the go-to-settings tip so onActivityResult can dismiss it once the permission has been
     * granted from the settings screen.
     */
    private AlertDialog dialog;
    private VideoEnabledWebView webView;
    private ShareAction shareAction;
    /**
     * Shared share payload, filled by either JS bridge method and read both by showSharePlan and
     * by umShareListener when it reports the result back to the page.
     */
    private ShareInfo shareInfo = new ShareInfo();


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled here; repeats from a held key fall through to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            // Leaving landscape first undoes the orientation forced by full-screen video.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            //判断下webview是否为最初的页面了。
            webView.invokeJs("javascript:webkit_back_history()", null, new JSInvokeCallback() {
                @Override
                public void onReceiveValue(String value) {
                    if ("-1".equals(value) || value == null || "null".equals(value)) {
                        showExit();
                    }

                }
            });

            // The key is consumed even while the JS reply is pending, so the activity is not
            // closed by the default back handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExit() {
        new ActionSheetDialog(this).builder()
                .setTitle(String.format("退出应用将不会记录您的登录状态，确定退出 %s 程序吗？", getString(R.string.app_name)))
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("确认退出", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Ends the whole process with status 1 instead of finishing the
                                // activity.
                                System.exit(1);
                            }
                        })
                .addSheetItem("取消", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                            }
                        }).show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the layout is
        // inflated with it.
        setTheme(R.style.HomeTheme_finish);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // On API 24 and later, reflection writes a transparent color into DecorView's private
        // semi-transparent status bar field; any failure, such as the field being absent, is
        // swallowed and the default tint stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                @SuppressLint("PrivateApi") Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);
            } catch (Exception ignored) {
            }
        }
        // Lays content out behind the status bar and asks for dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


        setContentView(R.layout.activity_home);
        Intent intent = getIntent();

        String from_openurl = null;

        // The base URL must be in the allowed list before fromOpenUrl checks the push URL further
        // down.
        safe_domainList.add(getString(R.string.url));
        Bundle paramBundle = intent.getExtras();

        if (paramBundle != null) {
            // A push notification can carry a JSON extra whose "open_url" names the page to open;
            // a parse error or missing key leaves from_openurl null, so the home page is loaded.
            String extdata = paramBundle.getString("cn.jpush.android.EXTRA");

            if (extdata != null) {
                try {
                    JSONObject mjson = new JSONObject(extdata);
                    from_openurl = mjson.getString("open_url");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // start() only posts its work to this thread's queue, so the network and version check
        // runs after onCreate returns.
        start();
        initUI();
        AndroidBug5497Workaround.assistActivity(this);
        // The WebView must be found before webWebConfig and the loaders below, which all use the
        // webView field.
        webView = findViewById(R.id.home_webView);
        webWebConfig(webView);
        if (from_openurl != null) {
            // The remote allowed-domain list is fetched inside home(), so this branch, when the
            // URL is accepted, does not trigger that fetch.
            fromOpenUrl(from_openurl);
        } else {
            home();
        }
        initUMShare();
        // Session cookies and the WebView caches are cleared on each creation, and clearCache then
        // empties the app's internal and external cache directories.
        webView.clearExSessionCookie();
        webView.clearAppCache();
        clearCache();
        // loadingLayout must be assigned before showLoadingView, which dereferences it.
        loadingLayout = findViewById(R.id.loadingViewImage);
        showLoadingView();

    }


    /**
     * Shows the launch cover and schedules it to hide after 10,000 ms; didFinishLoad can hide it
     * sooner, and a later call schedules another timer without cancelling earlier ones.
     */
    private void showLoadingView() {
        loadingLayout.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        //开启一个延时10s的消息来隐藏loading,这样用户就不用一直看着这个界面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeLoadingView();
            }
        }, 10 * 1000);
    }

    //关闭加载页
    private void closeLoadingView() {
        // The Handler binds to the calling thread's looper; the callers shown run on the main
        // thread, so the visibility change happens there.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE keeps the cover's layout space while hiding it.
                loadingLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Returns true only when every permission is already granted; below API 23 it returns true
     * without checking. On API 23+, a permission that is not granted and has no rationale to show
     * (never asked, or "don't ask again") is marked for a request, and the whole array is then
     * requested under permission_code. A permission that is denied but does have a rationale shows
     * the settings tip instead. Example: camera granted and storage never asked → storage triggers
     * a request and the method returns false, and the action resumes in
     * onRequestPermissionsResult.
     */
    private boolean checkPermission(String[] permission, int permission_code) {
        boolean isHasPermission = true;

        //需要动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isNeedPermission = false;
            for (String perm : permission) {
                int checkpermission = ContextCompat.checkSelfPermission(this, perm);
                if (checkpermission != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(perm)) {
                    isNeedPermission = true;
                    continue;
                }
                if (checkpermission == PackageManager.PERMISSION_DENIED) {
                    showDialogTipUserGoToAppSettting(MyConstant.GetCHPermission(perm));
                    isHasPermission = false;
                }
            }
            if (isNeedPermission) {
                ActivityCompat.requestPermissions(this, permission, permission_code);
            }
            // A pending request also makes the result false, so the caller waits for the
            // permission callback.
            isHasPermission = isHasPermission && !isNeedPermission;
        }
        return isHasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the five codes issued by this class are handled, and only the first permission and
        // result of the request are inspected.
        if ((requestCode == REQUEST_CODE_IMAGE_CAPTURE_PER || requestCode == REQUEST_CODE_PICK_IMAGE_PER || requestCode == REQUEST_CODE_IMAGER_RW_PDF || requestCode == REQUEST_CODE_UM_SHARE_RW || requestCode == storage_rw_permissions_update_Code) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[0]);
                // No rationale after a denial means "don't ask again", so the user is told to
                // grant it in system settings; otherwise the pending file request is released so
                // the page can try again.
                if (!showRequestPermission) {
                    showDialogTipUserGoToAppSettting(MyConstant.GetCHPermission(permissions[0]));
                } else {
                    Toast.makeText(_context, "权限获取失败，无法使用该功能！请重试！", Toast.LENGTH_SHORT).show();
                    resetUpload();
                }
            } else {
                Toast.makeText(_context, "权限获取成功", Toast.LENGTH_SHORT).show();
                // Each grant reruns the action that asked for it: camera, gallery, the PDF stored
                // in toUrl, or the share stored in shareInfo.
                if (requestCode == REQUEST_CODE_IMAGE_CAPTURE_PER) {
                    startCamera();
                } else if (requestCode == REQUEST_CODE_PICK_IMAGE_PER) {
                    startPicture();
                } else if (requestCode == REQUEST_CODE_IMAGER_RW_PDF) {
                    showPDFView();
                } else if (requestCode == REQUEST_CODE_UM_SHARE_RW) {
                    showSharePlan(shareInfo);
                }

                if (requestCode == storage_rw_permissions_update_Code) {
                    // Sends the update message that the version-check thread saved in msg, which
                    // opens the update sheet.
                    handler_version.sendMessage(msg);
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled and has only a cancel button, which releases any pending file
     * request so the page's input is not left waiting.
     */
    private void showDialogTipUserGoToAppSettting(String permission_name) {
        dialog = new AlertDialog.Builder(Home.this)
                .setTitle("权限不可用")
                .setMessage(String.format("请在-设置-权限管理-中，允许【%s】使用【%s】权限", getString(R.string.app_name), permission_name))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetUpload();
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Opens this app's system details page; the REQUEST_CODE_PERMISSIONS result makes
     * onActivityResult recheck the first entry of MyConstant.permissions on return.
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE_PERMISSIONS);
    }

    /**
     * Requires shareAction from initUMShare; opens the share panel with a web card built from
     * shareinfo, and umShareListener receives the outcome.
     */
    private void showSharePlan(ShareInfo shareinfo) {

        UMWeb web = new UMWeb(shareinfo.getShareUrl());
        web.setTitle(shareinfo.getShareTitle());
        web.setThumb(new UMImage(this, shareinfo.getShareImageUrl()));
        web.setDescription(shareinfo.getShareText());
        shareAction.withMedia(web)
                .setCallback(umShareListener)
                .open();
    }

    /**
     * PDF URL remembered for showPDFView; set when a file-server download turns out to be a PDF.
     */
    private String toUrl;

    private void showPDFView() {
        // Cleared after opening, so a later grant of the same request code does not reopen an old
        // document.
        if (toUrl != null) {
            Intent pdf = new Intent(this, PDFViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", toUrl);
            pdf.putExtras(bundle);
            startActivity(pdf);
            toUrl = null;
        }
    }

    private void home() {
        // Posting defers loading to the WebView's message queue; the home address is the base URL
        // string followed by the index path string.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(getString(R.string.url) + getString(R.string.index));
            }
        });
        // Each visit home, including toreloadweb from the page, fetches the allowed-domain list
        // again; entries already present are skipped there.
        initSafeDomainConfig();
    }

    private void fromOpenUrl(final String from_openurl) {
        // A push URL whose prefix is not in safe_domainList is dropped and the home page is loaded
        // instead.
        if (!checkSafeDomain(from_openurl)) {
            home();
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(from_openurl);
            }
        });
    }


    private void webWebConfig(VideoEnabledWebView wb) {

        WFWebViewClient wfWebViewClient = new WFWebViewClient();

        // Returning true means this code handled the URL and the WebView must not load it; false
        // lets the WebView load it.
        wfWebViewClient.setRequestUrlBefore(new OnRequestUrlBefore() {
            @Override
            public boolean load(WebView view, String url) {
                //指定运行跳转的协议，其它都以http或https开头
                try {
                    Log.d("UMHybrid", "shouldOverrideUrlLoading url:" + url);
                    // Every URL is decoded and passed to UMHybrid first; a decoding or dispatch
                    // error is printed and the scheme checks below still run.
                    String decodedURL = URLDecoder.decode(url, "UTF-8");
                    UMHybrid.getInstance(Home.this).execute(decodedURL, view);

                    if (decodedURL.startsWith("weixin://")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // The undecoded URL is handed to the system for weixin: links, and the
                        // decoded form is used only for the prefix test.
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (url != null) {
                    if (url.startsWith("tel:") || url.startsWith("unsafe:tel:")) {
                        // replace removes every occurrence of "unsafe:", so "unsafe:tel:123"
                        // becomes "tel:123" and opens the dialer through ACTION_VIEW.
                        if (url.contains("unsafe:")) {
                            url = url.replace("unsafe:", "");
                        }

                        Intent telIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                url));
                        startActivity(telIntent);
                        return true;
                    } else if (url.startsWith("sms:") || url.startsWith("unsafe:sms:")) {
                        if (url.contains("unsafe:")) {
                            url = url.replace("unsafe:", "");
                        }

                        Intent telIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                url));
                        startActivity(telIntent);
                        return true;
                    } else if (url.endsWith(".pdf") || url.endsWith("target=_pdf")) {
                        Intent pdf = new Intent(Home.this, PDFViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        pdf.putExtras(bundle);
                        startActivity(pdf);
                        return true;
                    } else if (url.contains("officeapps.live.com")) {
                        Intent newWeb = new Intent(Home.this, WebViewActivity.class);
                        Bundle bundle0 = new Bundle();
                        bundle0.putString("url", url);
                        newWeb.putExtras(bundle0);
                        Home.this.startActivity(newWeb);
                        return true;
                    } else if (url.contains("/file-server/files/download/")) {
                        try {
                            final String curl = url;
                            OkHttpClient okHttpClient = new OkHttpClient();
                            Request request = new Request.Builder()
                                    .url(url)
                                    .build();
                            Call call = okHttpClient.newCall(request);
                            // enqueue runs the request off the main thread and answers on an
                            // OkHttp worker thread; a failure does nothing, so the tap shows no
                            // result.
                            call.enqueue(new com.squareup.okhttp.Callback() {
                                @Override
                                public void onFailure(Request arg0, IOException arg1) {
                                }

                                @Override
                                public void onResponse(Response response) throws IOException {
                                    String type = response.header("Content-Type");

                                    // With no Content-Type header neither viewer opens, but the
                                    // body is still closed below to release the connection.
                                    if (type != null) {
                                        if (type.toLowerCase().startsWith("application/pdf")) {
                                            toUrl = curl;
                                            Intent pdf = new Intent(Home.this, PDFViewActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", curl);
                                            pdf.putExtras(bundle);
                                            Home.this.startActivity(pdf);
                                        } else {
                                            Intent newWeb = new Intent(Home.this, WebViewActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", curl);
                                            newWeb.putExtras(bundle);
                                            Home.this.startActivity(newWeb);
                                        }
                                        Log.i("yunwei", response.headers().toString());
                                    }
                                    // Closing the body returns the connection to OkHttp; the
                                    // content itself is never read here.
                                    response.body().close();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // True is returned at once, so the WebView does not load the download link
                        // while the request runs.
                        return true;
                    }
                }

                return false;
            }

        });

        wfWebViewClient.setOnRequestPageFinished(new OnRequestPageFinished() {
            @Override
            public boolean onPageFinished(WebView view, String url) {
                // Runs the page's setWebViewFlag() after every finished load, letting page scripts
                // know they are inside this app.
                view.loadUrl("javascript:setWebViewFlag()");
                if (url != null && url.endsWith("/index.html")) {
                    // Starts Umeng page tracking only for URLs ending in "/index.html"; no
                    // matching onPageEnd call appears in this class.
                    MobclickAgent.onPageStart("index.html"); //手动统计页面("PageName"为页面名称，可自定义)
                }
                return false;
            }
        });

        // WFWebViewClient is given this page address to show when a load fails.
        wfWebViewClient.setErrorPage(getString(R.string.errorPage));
        wb.setWebViewClient(wfWebViewClient);


        // Initialize the VideoEnabledWebChromeClient and set event handlers
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = findViewById(R.id.videoLayout);

        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

        // The chrome client swaps webView between nonVideoLayout and videoLayout for full-screen
        // video, shows loadingView while a video buffers, and calls back into this activity for
        // file chooser requests.
        VideoEnabledWebChromeClient wfWebChomeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView, this);
        wfWebChomeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering full screen forces landscape, hides system bars and keeps the screen
                // on; leaving reverses each of these and returns to portrait when the screen is in
                // landscape.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    Toast.makeText(Home.this, "进入全屏模式", Toast.LENGTH_SHORT).show();
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    Toast.makeText(Home.this, "取消横屏", Toast.LENGTH_SHORT).show();

                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });

        wb.setWebChromeClient(wfWebChomeClient);

        wb.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                // Returning true consumes every long press, so the WebView's own long-press
                // handling does not run.
                return true;
            }
        });
        wb.getSettings().setAppCacheEnabled(true);
        wb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过Javascript打开新的窗口
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setAllowContentAccess(true);
        wb.getSettings().setDatabaseEnabled(true);
        wb.getSettings().setGeolocationEnabled(true);
        wb.getSettings().setMediaPlaybackRequiresUserGesture(true);
        wb.getSettings().setAllowFileAccess(true);
        wb.getSettings().setLoadsImagesAutomatically(true);
        wb.getSettings().setLoadWithOverviewMode(true);
        // Adds the app's user-agent string after the default one, separated by a space.
        wb.getSettings().setPluginState(WebSettings.PluginState.ON); // 支持插件
        wb.getSettings().setMediaPlaybackRequiresUserGesture(true);
        wb.getSettings().setAllowFileAccessFromFileURLs(false);
        wb.getSettings().setAllowUniversalAccessFromFileURLs(false);
        String userAgent = wb.getSettings().getUserAgentString();
        wb.getSettings().setUserAgentString(userAgent + " " + getString(R.string.userAgent));

        webView.getSettings().setDomStorageEnabled(true);
        // 8 * 1024 * 1024 gives an app cache limit of 8,388,608 bytes, stored under the private
        // "cache" directory from getDir.
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Page scripts reach the two bridge objects as window.ydwf and window.__EBAO_JSSDK.
        wb.addJavascriptInterface(new JavaScriptObject(this), "ydwf");

        webView.addJavascriptInterface(new JavaScriptObject(this), "ydwf");

        webView.addJavascriptInterface(new JSInterface(this), "__EBAO_JSSDK");

        wb.addJavascriptInterface(new JSInterface(this), "__EBAO_JSSDK");
    }

    /**
     * Bridge exposed as __EBAO_JSSDK; mContxt must be this Home activity, because its shareInfo is
     * reached through a cast.
     */
    public class JSInterface {
        Context mContxt;

        /**
         * Expects a JSON object with title, desc, imageUrl and targetUrl; a missing key makes
         * getString throw, and the catch drops the share.
         */
        @JavascriptInterface
        public void callNative(String paramstr) {

            try {

                JSONObject jsObj = new JSONObject(paramstr);

                String title = jsObj.getString("title");
                String text = jsObj.getString("desc");
                String imgurl = jsObj.getString("imageUrl");
                // An empty image URL, or one without ".sharehost.example", is replaced by the
                // app's default share image.
                if (TextUtils.isEmpty(imgurl) || !imgurl.contains(".sharehost.example") ){
                    imgurl = "https://app.sharehost.example/img/app@2x.png";
                }
                String url = jsObj.getString("targetUrl");
                String shareid = "";

                ((Home) mContxt).shareInfo.initData(shareid, title, text, url, imgurl);
                // Shares at once when storage access is already granted; otherwise the share
                // resumes from shareInfo when REQUEST_CODE_UM_SHARE_RW is granted.
                if (checkPermission(MyConstant.storage_rw_permissions, REQUEST_CODE_UM_SHARE_RW)) {

                    showSharePlan(((Home) mContxt).shareInfo);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public JSInterface(Context mContext) {
            mContxt = mContext;
        }
    }

    /**
     * func is appended after "javascript:", so "clearCacheCompleted()" runs that page function;
     * the call is posted so it follows work already queued on the WebView.
     */
    private void JsclearCacheCompleted(final String func, String msg) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.invokeJs(String.format("javascript:%s", func), null, new JSInvokeCallback() {
                    @Override
                    public void onReceiveValue(String envindex) {

                    }
                });
            }
        });
    }

    /**
     * Bridge exposed as ydwf; like JSInterface it reaches Home state through mContxt.
     */
    public class JavaScriptObject {

        Context mContxt;

        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }

        @JavascriptInterface
        public void toShare(String shareid, String url, String title, String text, String imgurl) {

            ((Home) mContxt).shareInfo.initData(shareid, title, text, url, imgurl);
            if (checkPermission(MyConstant.storage_rw_permissions, REQUEST_CODE_UM_SHARE_RW)) {
                showSharePlan(((Home) mContxt).shareInfo);
            }
        }

        @JavascriptInterface
        public void goLiveWatch(String domain, String number, String nickName, String joinPwd) {
            // Forwards the four strings unchanged as extras to LiveActivity.
            Intent intent = new Intent(mContxt, LiveActivity.class);
            intent.putExtra("domain", domain);
            intent.putExtra("number", number);
            intent.putExtra("nickName", nickName);
            intent.putExtra("joinPwd", joinPwd);
            startActivity(intent);
        }

        @JavascriptInterface
        public void toreloadweb() {
            // Reloads the home page and refetches the allowed-domain list through home().
            home();
        }

        @JavascriptInterface
        public void clearCache() {
            // clearCache(true) also removes disk cache files; since both posts go to the WebView's
            // queue, the page's completion callback runs after the clearing.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.clearCache(true);
                }
            });

            ((Home) mContxt).JsclearCacheCompleted("clearCacheCompleted()", "缓存已清理");
        }

        @JavascriptInterface
        public void setAlias(String alias) {
            // Sequence number 1 is passed to the JPush calls, and init follows each alias or tag
            // change.
            JPushInterface.setAlias(Home.this, 1, alias);
            JPushInterface.init(Home.this);
        }

        @JavascriptInterface
        public void removeAlias() {
            JPushInterface.deleteAlias(Home.this, 1);
            JPushInterface.init(Home.this);
        }

        @JavascriptInterface
        public void setTags(String tags) {
            Log.i("jiguang", String.valueOf(tags));
            Set<String> setArrayTages = new LinkedHashSet<>();
            if (tags != null) {
                // Tags arrive as one string split on "|" (escaped because split takes a regex);
                // the LinkedHashSet drops repeats and keeps order, so "a|b|a" gives {a, b}, and
                // null changes nothing.
                String[] tagsArray = tags.split("\\|");
                for (String str : tagsArray) {
                    setArrayTages.add(str);
                }
                // Tags are filtered through JPushInterface.filterValidTags before being set, while
                // removeTags passes its set unfiltered.
                JPushInterface.setTags(Home.this, 1, JPushInterface.filterValidTags(setArrayTages));
                JPushInterface.init(Home.this);
            }
        }

        @JavascriptInterface
        public void removeTags(String tags) {
            Log.i("jiguang", String.valueOf(tags));
            Set<String> setArrayTages = new LinkedHashSet<>();
            if (tags != null) {
                String[] tagsArray = tags.split("\\|");
                for (String str : tagsArray) {
                    setArrayTages.add(str);
                }
                JPushInterface.deleteTags(Home.this, 1, setArrayTages);
                JPushInterface.init(Home.this);
            }
        }

        @JavascriptInterface
        public void cleanTags() {
            JPushInterface.cleanTags(Home.this, 1);
            JPushInterface.init(Home.this);
        }

        @JavascriptInterface
        public void didFinishLoad() {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("close", true);
                    msg.setData(bundle);
                    loadingViewHandler.sendMessage(msg);
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Umeng share SDK first, so share callbacks from other apps reach
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("yunwei", String.format("onActivityResult--->%s,%s,%s", requestCode, resultCode, data));
        // A cancelled or first-user result answers any pending file request with null so the
        // page's input can be used again.
        if (resultCode == RESULT_FIRST_USER || resultCode == RESULT_CANCELED) {
            resetUpload();
        }
        // Returning from the settings screen rechecks the first entry of MyConstant.permissions:
        // if granted, the tip closes and the method stops; if not, the tip is shown again.
        if (requestCode == REQUEST_CODE_PERMISSIONS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkpermission = ContextCompat.checkSelfPermission(this, MyConstant.permissions[0]);
            if (checkpermission == PackageManager.PERMISSION_GRANTED) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                Toast.makeText(_context, "权限获取成功", Toast.LENGTH_SHORT).show();
                resetUpload();
                return;
            }
            showDialogTipUserGoToAppSettting(MyConstant.GetCHPermission(MyConstant.permissions[0]));
        }

        // Any other non-OK result releases the pending file request and stops here.
        if (resultCode != RESULT_OK) {
            resetUpload();
            return;
        }
        Uri result = null;
        switch (requestCode) {

            case REQUEST_CODE_PICK_IMAGE:
                try {
                    // With no pending callback there is nobody to answer, so the result is
                    // ignored.
                    if (mUploadMsg == null && mUploadMsg5Plus == null) {
                        return;
                    }
                    String picturePath = ImageUtil.retrievePath(this, pick_imageIntent, data);
                    // A Uri is delivered only when the path resolves to an existing file; the
                    // single-Uri callback takes precedence, and the array callback is used when it
                    // is unset.
                    if (!TextUtils.isEmpty(picturePath)) {
                        File imgFile = new File(picturePath);
                        if (imgFile.exists()) {
                            result = Uri.fromFile(imgFile);
                            if (mUploadMsg != null) {
                                mUploadMsg.onReceiveValue(result);
                                mUploadMsg = null;
                                return;
                            }
                            mUploadMsg5Plus.onReceiveValue(new Uri[]{result});
                            mUploadMsg5Plus = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CODE_IMAGE_CAPTURE:
                if (mUploadMsg == null && mUploadMsg5Plus == null) {
                    return;
                }
                // The page receives a file Uri for photoFile, not the content Uri handed to the
                // camera; a null photoFile passes null.
                result = photoFile != null ? Uri.fromFile(photoFile) : null;
                if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(result);
                    mUploadMsg = null;
                } else {
                    mUploadMsg5Plus.onReceiveValue(new Uri[]{result});
                    mUploadMsg5Plus = null;
                }
                // Both callbacks are already null here, so this call only makes sure nothing stays
                // pending.
                resetUpload();
                break;

            default:
                break;
        }
    }


    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String type) {
        // Older WebViews request one file; the callback is stored until a choice, denial or cancel
        // answers it.
        mUploadMsg = uploadMsg;
        showOptions();
    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback) {
        mUploadMsg5Plus = filePathCallback;
        showOptions();
    }

    /**
     * Item 0 of R.array.options opens the gallery and item 1 the camera; dismissing the list
     * without a choice calls ReOnCancelListener.
     */
    public void showOptions() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setOnCancelListener(new ReOnCancelListener());
        alertDialog.setItems(R.array.options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    startPicture();
                }
                if (which == 1) {
                    startCamera();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Cancelling the options dialog answers the pending file request with null.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            resetUpload();
        }
    }

    private void clearCache() {
        //清除内部缓存
        DataCleanManager.cleanInternalCache(this);
        //清除外部缓存
        DataCleanManager.cleanExternalCache(this);
    }

    private void initUMShare() {
        // The share panel offers three WeChat targets: chat, moments and favourites.
        shareAction = new ShareAction(this).setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN_FAVORITE);
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            Toast.makeText(Home.this, "正在准备分享,请稍后...", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            Toast.makeText(Home.this, "分享成功", Toast.LENGTH_SHORT).show();
            // Builds the shareCompleted arguments: five JSON-quoted share fields, then '0', the
            // platform name and an empty string in single quotes, for example
            // shareCompleted("id","url","title","text","img",'0','WEIXIN','').
            String paramstr = String.format("%s,%s,%s,%s,%s,'%s','%s','%s'", JSONObject.quote(shareInfo.getShareId()), JSONObject.quote(shareInfo.getShareUrl()),
                    JSONObject.quote(shareInfo.getShareTitle()), JSONObject.quote(shareInfo.getShareText()), JSONObject.quote(shareInfo.getShareImageUrl()), 0, platform.toString(), "");
            webView.invokeJs("javascript:shareCompleted(" + paramstr + ")", null, new JSInvokeCallback() {
                @Override
                public void onReceiveValue(String envindex) {
                }
            });

            //{"shareid", "shareurl", "sharetitle", "sharecontent","shareimageurl", "status","shareto", "desc"}"
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(Home.this, "抱歉分享失败了~~~~(>_<)~~~~", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(Home.this, "取消分享", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Created on the main thread, so its messages run there: a Bundle with close=true hides the
     * cover, and any other message shows it again with a new 10-second timer.
     */
    private Handler loadingViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.getData().getBoolean("close")) {
                closeLoadingView();
            } else {
                showLoadingView();
            }
        }
    };

    /**
     * Shows the update offer from the Bundle built in start(); the sheet cannot be dismissed, so
     * the user must choose update or give up.
     */
    private Handler handler_version = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final String apkUpdateUrl = msg.getData().getString("downloadURL");

            Log.i("PDCF", "handler  检查版本" + apkUpdateUrl);

            String msginfo = "最新版本:" + msg.getData().getString("versionName") + "\r\n更新内容:\r\n"
                    + msg.getData().getString("describe");

            new ActionSheetDialog(Home.this).builder()
                    .setTitle(msginfo, Color.BLACK, Gravity.LEFT)
                    .setCancelable(false)
                    .setShowCancel(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("立即更新", ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {

                                    final ProgressDialog pd = new ProgressDialog(Home.this);
                                    pd.setCanceledOnTouchOutside(false);
                                    pd.setCancelable(false);
                                    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    pd.setMessage("正在下载更新");
                                    pd.show();
                                    // The download runs on its own thread, with UpdateManager
                                    // reporting progress to pd; after a 2000 ms pause the APK
                                    // installer opens, and pd is closed on success or failure.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            try {
                                                File file = UpdateManager.getFileFromServer(apkUpdateUrl, pd);
                                                sleep(2000);
                                                installApk(file);
                                                pd.dismiss();
                                            } catch (Exception e) {
                                                // 下载apk失败
                                                e.printStackTrace();
                                                pd.dismiss();
                                            }
                                        }
                                    }.start();
                                }
                            })
                    .addSheetItem("放弃更新", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Declining the update continues the normal start path, which
                                    // can show the intro page.
                                    redirectTo();
                                }
                            }).show();
        }
    };

    /**
     * Shown by initSafeDomainConfig when the allowed-domain request fails, FLAG is false or the
     * reply cannot be parsed; retry fetches again, and cancel leaves only the seeded prefixes.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            new ActionSheetDialog(Home.this).builder()
                    .setTitle("安全配置检查信息初始化失败,建议【重新获取】。如果【取消】将无法使用未授权的域名访问！")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("取消", ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {

                                }
                            })
                    .addSheetItem("重新获取", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    initSafeDomainConfig();
                                }
                            }).show();

        }
    };



    /**
     * Toggles only FLAG_FULLSCREEN; showStatusBar clears the same bit.
     */
    private void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    private void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    /**
     * Answers each pending file callback with null and clears it, so a callback is never answered
     * twice.
     */
    private void resetUpload() {
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }

        if (mUploadMsg5Plus != null) {
            mUploadMsg5Plus.onReceiveValue(null);
            mUploadMsg5Plus = null;
        }
    }

    private void initUI() {
        // Normal Umeng scenario with a 1000 ms session-continuation interval, plus "umeng:" as an
        // allowed URL prefix.
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setSessionContinueMillis(1000);
        safe_domainList.add("umeng:");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    //从相册选择图片
    private void startPicture() {
        // Opens the gallery only when image permissions are already granted; otherwise the grant
        // with REQUEST_CODE_PICK_IMAGE_PER calls this method again.
        if (checkPermission(MyConstant.img_permissions, REQUEST_CODE_PICK_IMAGE_PER)) {
            pick_imageIntent = ImageUtil.choosePicture();
            startActivityForResult(pick_imageIntent, REQUEST_CODE_PICK_IMAGE);
        }
    }

    //拍照
    private void startCamera() {

        if (checkPermission(MyConstant.photo_permissions, REQUEST_CODE_IMAGE_CAPTURE_PER)) {
            image_captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With no camera app able to take the intent, a toast is shown and the pending file
            // request stays open.
            if (image_captureIntent.resolveActivity(getPackageManager()) == null) {
                Toast.makeText(Home.this, "无法打开相机", Toast.LENGTH_SHORT).show();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24+ the camera app needs read and write grants for the content Uri;
                // setFlags replaces any earlier flags before the write grant is added.
                image_captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                image_captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            try {
                photoFile = createImageFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                // The authority string must match the FileProvider declared for the app, or
                // getUriForFile throws.
                contentUri = FileProvider.getUriForFile(this, "com.allevio.yzs.fileProvider", photoFile);
            }
            // If createImageFile failed and photoFile is null, contentUri still holds whatever was
            // set by an earlier call, or null.
            image_captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            startActivityForResult(image_captureIntent, REQUEST_CODE_IMAGE_CAPTURE);

        }
    }

    /**
     * Creates a uniquely named temp JPEG, "JPEG_" plus a yyyyMMdd_HHmmss stamp, an underscore,
     * random digits from createTempFile and ".jpg", in the app-specific external Pictures
     * directory.
     */
    private File createImageFile() throws IOException {
        Log.d("yunwei", "createImageFile");
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Log.d("yunwei", "createImageFile  storageDir=" + storageDir);
        Log.d("yunwei", "createImageFile  imageFileName=" + imageFileName);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        Log.d("yunwei", "createImageFile  image=" + image.getAbsolutePath());
        return image;

    }


    /**
     * Accepts a URL whose start matches any allowed prefix; null, or a list with no matching
     * entry, gives false. Example: "umeng:share" matches the "umeng:" entry added in initUI.
     */
    private boolean checkSafeDomain(String url) {
        boolean isSafe = false;
        if (url != null) {
            for (String safeurl : safe_domainList) {
                if (url.startsWith(safeurl)) {
                    isSafe = true;
                    break;
                }
            }
        }
        return isSafe;
    }

    /**
     * Fetches the remote allowed-domain list asynchronously with OkHttp and appends it to
     * safe_domainList.
     */
    private void initSafeDomainConfig() {
        final String safeapi = getString(R.string.safeapi);

        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(safeapi)
                    .build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(Request arg0, IOException arg1) {
                    // A network failure asks the user, through the main-thread handler, whether to
                    // retry.
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    int code = response.code();
                    try {
                        // Non-200 replies are ignored without any dialog, leaving the list
                        // unchanged.
                        if (code == 200) {
                            JSONObject info = new JSONObject(response.body().string());
                            boolean flag = info.getBoolean("FLAG");
                            if (flag == false) {
                                handler.sendEmptyMessage(0);
                                return;
                            }
                            JSONArray slist = info.getJSONArray("SAFEURL_LIST");
                            // An empty SAFEURL_LIST is treated as success and changes nothing.
                            if (slist == null || slist.length() == 0) {
                                return;
                            }
                            for (int i = 0; i < slist.length(); i++) {
                                JSONObject domian = slist.getJSONObject(i);
                                // Each SAFEDOMAIN value is added once, so repeated fetches do not
                                // create duplicates.
                                if (safe_domainList.contains(domian.getString("SAFEDOMAIN")) == false) {
                                    safe_domainList.add(domian.getString("SAFEDOMAIN"));
                                }

                            }
                        }
                    } catch (Exception ex) {
                        handler.sendEmptyMessage(0);
                        return;
                    }

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so Umeng can measure time spent in this activity.
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void toIntro() {
        startActivity(new Intent(this, Introduction.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Returns -1 when the package info cannot be read, so any server VERSION_NUM of 0 or more then
     * counts as newer.
     */
    public int getAppVersionCode() {
        int versioncode = -1;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            Log.i("PDCF", getPackageName());
            versioncode = pi.versionCode;
        } catch (Exception ex) {
            Log.e("VersionInfo", "Exception", ex);
        }
        return versioncode;
    }


    protected void installApk(File file) {
        try {

            // Resets FIRST to true before installing, so after the update isShowIntroPage reports
            // a first run again and the intro is shown once more.
            SharedPreferences setting = getSharedPreferences(getString(R.string.ydwf_sharedinfo), Context.MODE_PRIVATE);
            setting.edit().putBoolean("FIRST", true).commit();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24, file Uris cannot be handed to another app, so the APK is passed as a
        // FileProvider content Uri with a read grant; older versions use a plain file Uri and a
        // new task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, "com.allevio.yzs.fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        startActivity(intent);
    }

    /**
     * Opens the intro screen only on the first call after FIRST was set, because isShowIntroPage
     * flips the flag as it reads it.
     */
    private void redirectTo() {

        boolean isFirst = isShowIntroPage();//在此判断应用是否首次开启，即是否是首次进主页

        if (isFirst) {
            toIntro();//跳转至引导页
            //设置渐出渐退效果
            overridePendingTransition(R.anim.fade_in, R.anim.abc_fade_out);
        }
    }

    /**
     * The sheet cannot be dismissed: exit finishes this activity, and the other button checks the
     * network again.
     */
    private void showInfoDialog() {
        new ActionSheetDialog(Home.this).builder()
                .setTitle(String.format(" %s 检查到您的网络异常，无法访问网络。请连接网络后重试!", getString(R.string.app_name)))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("退出程序", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                finish();
                            }
                        })
                .addSheetItem("我已经连接网络", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                redirectToWithCheckNet();
                            }
                        }).show();
    }

    /**
     * Loops through showInfoDialog until a network is available, then continues with redirectTo.
     */
    private void redirectToWithCheckNet() {
        if (NetUtil.isOpenNetwork(this)) {
            redirectTo();
        } else {
            showInfoDialog();
        }

    }

    private void start() {

        Handler start_handler = new Handler();
        // Posted to the main thread's queue; without a network the info dialog appears instead of
        // the version check.
        start_handler.post(new Runnable() {
                               @Override
                               public void run() {
                                   if (NetUtil.isOpenNetwork(Home.this)) {
                                       try {

                                           Thread checkVersion = new Thread() {
                                               @Override
                                               public void run() {
                                                   try {
                                                       // The version request runs on a separate thread; a
                                                       // reply without DATA skips the update and continues
                                                       // with redirectTo.
                                                       String versioninfo = NetUtil.HttpRequest(getResources().getString(R.string.versionUrl), null);
                                                       JSONObject josnobj = new JSONObject(versioninfo);
                                                       if (josnobj.has("DATA") == false) {
                                                           redirectTo();
                                                           return;
                                                       }
                                                       JSONObject data = josnobj.getJSONObject("DATA");
                                                       // getInt and getString throw when any listed field
                                                       // is missing, and the catch below then continues
                                                       // with redirectTo.
                                                       int VERSION_NUM = data.getInt("VERSION_NUM");
                                                       String VERSION_CODE = data.getString("VERSION_CODE");
                                                       String TEXT = data.getString("TEXT");
                                                       String DURL = data.getString("DURL");
                                                       String NAME = data.getString("NAME");
                                                       String PLATFORM = data.getString("PLATFORM");
                                                       String PUBLISH_TIME = data.getString("PUBLISH_TIME");
                                                       String STATUS = data.getString("STATUS");
                                                       String APP_CODE = data.getString("APP_CODE");
                                                       String PLATFROM_APP_ID = data.getString("PLATFROM_APP_ID");

                                                       Log.i("PDCF", "检查版本" + VERSION_CODE);
                                                       // Compares the server number with the installed
                                                       // versionCode; for example 13 against 12 offers the
                                                       // update, while 12 against 12 goes to redirectTo.
                                                       if (VERSION_NUM > getAppVersionCode()) {
                                                           Log.i("PDCF", "发现新版本");
                                                           msg = new Message();
                                                           Bundle bundle = new Bundle();
                                                           bundle.putInt("versionCode", VERSION_NUM);
                                                           bundle.putString("versionName", VERSION_CODE);
                                                           bundle.putString("downloadURL", DURL);
                                                           bundle.putString("updateTime", PUBLISH_TIME);
                                                           bundle.putString("describe", TEXT);
                                                           msg.setData(bundle);

                                                           Log.i("sendMessage-start", "发现新版本");
                                                           permissionManager = new PermissionManager();

                                                           // When storage access is already granted the update
                                                           // sheet opens at once; otherwise the stored msg is
                                                           // sent after the grant with
                                                           // storage_rw_permissions_update_Code.
                                                           boolean perm = permissionManager.checkPermission(MyConstant.storage_rw_permissions, storage_rw_permissions_update_Code, _context, new ICallBack() {
                                                               @Override
                                                               public void call(int actionCode, Map param) {

                                                               }
                                                           });
                                                           if (perm) {
                                                               handler_version.sendMessage(msg);
                                                           }
                                                           Log.i("sendMessage-end", "发现新版本");
                                                       } else {
                                                           redirectTo();
                                                       }
                                                   } catch (Exception ex) {
                                                       ex.printStackTrace();
                                                       redirectTo();
                                                   }
                                               }
                                           };
                                           checkVersion.start();
                                       } catch (Exception ex) {
                                           ex.printStackTrace();
                                       }
                                   } else {
                                       showInfoDialog();
                                   }
                               }
                           }
        );
    }

    //判断引导页专用SP标识是否为首次
    private boolean isShowIntroPage() {
        // Reads FIRST (true by default) and, when it is true, stores false, so only the first call
        // since the flag was last reset returns true.
        boolean isFirst = true;
        //判断是否是第一次开启应用
        SharedPreferences setting = getSharedPreferences(getString(R.string.ydwf_sharedinfo), Context.MODE_PRIVATE);
        boolean user_first = setting.getBoolean("FIRST", true);
        //如果是第一次启动，则先进入功能引导页
        if (user_first) {
            //第一次
            setting.edit().putBoolean("FIRST", false).commit();
        } else {
            isFirst = false;
        }
        return isFirst;
    }

    /**
     * 检查网络连接
     */
    private boolean checkNetwork() {
        // Reports network availability using the base context.
        return NetUtil.isOpenNetwork(getBaseContext());
    }
}
