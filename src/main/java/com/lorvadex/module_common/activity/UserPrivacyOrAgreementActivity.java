/*
 * Shows the privacy policy or the user agreement, chosen by a "type" extra that start() sets to a
 * PRIVACY name. onCreate closes the screen when the type is missing, picks the title and asset
 * file, then reads the file on a worker thread, fills in the app and company names from the intent
 * and loads the text into the WebView on the UI thread. Pull-to-refresh reloads nothing and only
 * clears its spinner.
 */
package com.lorvadex.module_common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ResourceUtils;
import com.brarefen.xiaoxiongnote.view.page.BaseActivity;
import com.lorvadex.module_common.R;
import com.lorvadex.module_common.utils.AppConfigInfo;
import com.lorvadex.module_common.widget.VTBRefreshLayout;

public class UserPrivacyOrAgreementActivity extends BaseActivity {


    /**
     * Pass PRIVACY.privacy.name() or PRIVACY.agreement.name() as type; the names for the
     * placeholders come from AppConfigInfo.
     */
    public static void start(Context context,String type){
        Intent intent = new Intent(context, UserPrivacyOrAgreementActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("replayCompanyName",AppConfigInfo.APP_COMPANY);
        intent.putExtra("replayAppName",AppConfigInfo.APP_NAME);
        context.startActivity(intent);
    }


    private WebView webView;

    private ImageView  ivClose;
    private TextView  tvTitle;
    private String content = "";
    private String type = "";

    /**
     * Replaced from the intent's resId and barColor extras, which start() does not set, so these
     * defaults apply when launched through it.
     */
    int backIconId = R.mipmap.base_fanhui;
    int barColor = Color.parseColor("#FFE117");
    private VTBRefreshLayout swipe_fresh;
    private String companyName = "示例公司";
    private String appName ="";
    private String fileName ="";
    String data="";

    /**
     * Stays empty until the worker thread finishes, which the refresh listener reads as not yet
     * loaded.
     */
    private String dataInfo ="";

    /**
     * The constant names are the accepted type strings.
     */
    public enum PRIVACY{
        privacy,agreement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pravicy_or_agreement);
        webView = findViewById(R.id.tvContent);
        swipe_fresh = findViewById(R.id.swipe_fresh);
        tvTitle = findViewById(R.id.tv_action_title);
        ivClose = findViewById(R.id.back_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        type = getIntent().getStringExtra("type");
        // Returning right after finish keeps the rest of onCreate from running with no type.
        if (type==null ||type.isEmpty()){
            finish();
            return;
        }

        backIconId = getIntent().getIntExtra("resId", R.mipmap.base_fanhui);
        barColor = getIntent().getIntExtra("barColor", Color.parseColor("#FFE117"));
        companyName = getIntent().getStringExtra("replayCompanyName");
        appName = getIntent().getStringExtra("replayAppName");



        // Each type picks its own title and asset path under the app's assets.
        if (type.equals(PRIVACY.privacy.name())){
            tvTitle.setText("隐私政策");
            fileName="web/privacy.html";
        }else if (type.equals(PRIVACY.agreement.name())){
            tvTitle.setText("用户协议");
            fileName="useragreement.txt";
        }


        swipe_fresh.setColorSchemeResources(R.color.default_tips_text_color);
        swipe_fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads nothing; once content is loaded it only hides the spinner after
                // one second, and before that it hides it at once.
                if (!dataInfo.isEmpty()){
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipe_fresh.setRefreshing(false);
                        }
                    },1000);
                }else {
                    swipe_fresh.setRefreshing(false);
                }
            }
        });
        swipe_fresh.setOnLoadListener(new VTBRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {

            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The asset is read on a plain thread so the file read stays off the main thread.
                data = ResourceUtils.readAssets2String(fileName);

                // "***" stands for the app name, "###" for the company name
                String withAppName = data.replaceAll("\\*\\*\\*", appName);
                dataInfo = withAppName.replaceAll("###", companyName);
                // WebView calls must run on the UI thread, hence the hop back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        webView.getSettings().setDefaultTextEncodingName("utf-8");
                        // A null base URL loads the string itself as the page.
                        webView.loadDataWithBaseURL(null, dataInfo, "text/html", "utf-8", null);
                    }
                });
            }
        }).start();

    }

}
