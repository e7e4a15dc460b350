/*
 * Consent screen for the user and privacy protocols, shown inside a host activity that implements
 * OnActivityEventCallback. It inflates a layout variant chosen by the GAME_NAME_UI manifest
 * meta-data and applies extra styling for one variant. It turns the two protocol titles inside the
 * message into links, and each link opens ProtocolWebActivity with a URL taken from the fragment
 * arguments or a default. Refuse calls replaceToTip and agree calls agreeProtocol on the host. The
 * static getMetaData helper reads application meta-data from the manifest, and the tip fragment
 * uses it as well.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torritor.wx.fx.sdk.R;

public class GuidanceFragment extends Fragment {

    private OnActivityEventCallback onActivityEventCallback;
    /**
     * On API 23 and later the framework calls this overload, and its super call goes on to the
     * Activity overload below.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnActivityEventCallback) {
            this.onActivityEventCallback =  (OnActivityEventCallback) context;
        }
    }

    /**
     * Older platforms call only this overload; the null check stops a second assignment when the
     * Context overload already ran.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof  OnActivityEventCallback && this.onActivityEventCallback == null) {
            this.onActivityEventCallback =  (OnActivityEventCallback) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The meta-data value selects the layout; an unmatched or missing value falls through to
        // the default layout.
        String game_name_ui = getMetaData(getActivity(),"GAME_NAME_UI","");
        if (GameUi.ysmdsl.name().equals(game_name_ui)) {
            return  inflater.inflate(R.layout.wx_lib_view_guidance_ysmdsl, container, false);
        }else if (GameUi.dhcl.name().equals(game_name_ui)) {
            return  inflater.inflate(R.layout.wx_lib_view_guidance_dhcl, container, false);
        }else if (GameUi.dhmx.name().equals(game_name_ui)) {
            return  inflater.inflate(R.layout.wx_lib_view_guidance_dhmx, container, false);
        }else if (GameUi.ssxcz.name().equals(game_name_ui)) {
            return  inflater.inflate(R.layout.wx_lib_view_guidance_ssxcz, container, false);
        }
        return inflater.inflate(R.layout.wx_lib_view_guidance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments are replaced with an empty bundle, so both URLs fall back to their
        // defaults.
        Bundle bundle = getArguments();
        if(bundle == null) {
            bundle = new Bundle();
        }
        // The app key from the manifest becomes a query parameter of the default privacy URL.
        String appkey = GuidanceFragment.getMetaData(getActivity(), "SY_APP_KEY", "");
        // The argument keys are case-sensitive and are read exactly as written here.
        String userUrl =  bundle.getString("User_url_tag", "https://static.sdk-host.example/Lianyun/yinsi/fuwu-wx.html");
        String privateUrl =  bundle.getString("PRIVATE_URL_TAG", "https://h5.sdk-host.example/game/info/private?appkey="+appkey);
        String privacyTitle = "《用户隐私保护协议》";
        String serviceTitle = "《用户服务协议》";
        // The message resource must contain both titles exactly as privacyTitle and serviceTitle;
        // otherwise indexOf gives -1 and setSpan rejects the range. Only the first occurrence of
        // each title becomes a link.
        String message = getString(R.string.wx_person_provider_guidance_protocol_msg);

        // Logs the privacy URL that will be used.
        Log.w("sy-GuidanceFragment", "privateUrl:\n "+privateUrl);

        TextView refuse = view.findViewById(R.id.btn_refuse);
        TextView agree = view.findViewById(R.id.btn_agree);
        LinearLayout llGuidance = view.findViewById(R.id.ll_guidance);
        ScrollView slGuidanceContent = view.findViewById(R.id.sl_guidance_content);

        // This is read again here to pick styling that goes beyond the layout choice.
        String game_name_ui = getMetaData(getActivity(), "GAME_NAME_UI", "");

        // 根据 GAME_NAME_UI 动态设置背景
        if ("tgfml2".equals(game_name_ui)) {
            // tgfml2 does not match any layout branch in onCreateView, so these views come from
            // the default layout and are restyled in place.
            TextView tvTitle = view.findViewById(R.id.tx_title);
            // setPadding takes raw pixels, so the spacing is not scaled to screen density.
            tvTitle.setPadding(20, 80, 0, 30);
            tvTitle.setTextColor(getResources().getColor(R.color.default_background_color));
            llGuidance.setBackgroundResource(R.drawable.sy_tg2_bg);
            slGuidanceContent.setBackgroundResource(R.drawable.sy_tg2_bg2);
            refuse.setBackgroundResource(R.drawable.sy_switch_cancel_btn);
            agree.setBackgroundResource(R.drawable.sy_tg2_switch_switch_btn);
        }

        //产生一个没有任何格式的文本构建器
        SpannableStringBuilder   ssb = new SpannableStringBuilder(message);
        //隐私协议文字设为可点击，跳转隐私协议页面
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the privacy page chosen above in a separate activity.
                ProtocolWebActivity.skip(getActivity(),privateUrl);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Gives the privacy link the primary color instead of the default link color.
                ds.setColor(getActivity().getResources().getColor(R.color.wx_default_primary_color));
            }
        }, message.indexOf(privacyTitle), message.indexOf(privacyTitle)+privacyTitle.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //服务协议文字设为可点击，跳转服务协议页面
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the service agreement page in a separate activity.
                ProtocolWebActivity.skip(getActivity(),userUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                // Gives the service link the same primary color as the privacy link.
                ds.setColor(getActivity().getResources().getColor(R.color.wx_default_primary_color));
            }
        }, message.indexOf(serviceTitle), message.indexOf(serviceTitle)+serviceTitle.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The spans act only on the text set here, and the clicks also need the movement method
        // set below.
        TextView tv =   view.findViewById(R.id.tv_content);
        tv.setText(ssb);
        // 使可点击文字响应点击
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        refuse.setOnClickListener(view1 -> {
            // Refusing does not end the flow; the host is asked to switch to the disagree-tip
            // screen.
            onActivityEventCallback.replaceToTip();
        });
        agree.setOnClickListener(view1 -> {
            // Agreement goes straight to the host.
            onActivityEventCallback.agreeProtocol();
        });
    }

    /**
     * Returns the trimmed string form of application meta-data entry name, or defaultValue
     * unchanged when the entry is absent, the bundle is null, or the package lookup fails.
     */
    public static String getMetaData(Context context, String name, String defaultValue) {
        String metaData = defaultValue;

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf also covers numeric and boolean meta-data values, so for example an
            // integer 5 is returned as "5".
            if (ai.metaData != null && ai.metaData.get(name) != null) {
                metaData = String.valueOf(ai.metaData.get(name));

                // For example, the value "id= abc " becomes " abc" after the prefix is cut and
                // then "abc" after trimming.
                if (metaData.startsWith("id=")) {
                    metaData = metaData.substring("id=".length()).trim(); // 去除 "id=" 并去除多余空格
                }
                // A value without the prefix is still trimmed of surrounding whitespace here.
                metaData = metaData.trim(); // 去除可能的制表符、换行符等空白字符
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return metaData;
    }
}
