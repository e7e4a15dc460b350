/*
 * Screen that asks again for protocol consent, with the same two buttons as the main guidance
 * screen. It picks one of several layout variants from the GAME_NAME_UI manifest meta-data and
 * forwards the button taps to the hosting activity through OnActivityEventCallback: refuse calls
 * disagreeProtocol and agree calls agreeProtocol. GuidanceFragment's refuse button calls
 * replaceToTip on the same callback.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torritor.wx.fx.sdk.R;

public class GuidanceDisagreeTipFragment extends Fragment {

    /**
     * Set in onAttach only when the host activity implements the callback interface.
     */
    private OnActivityEventCallback onActivityEventCallback;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the callback unset.
        if (context instanceof OnActivityEventCallback) {
            this.onActivityEventCallback = (OnActivityEventCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the manifest value through GuidanceFragment's shared helper; the value is trimmed
        // and has any "id=" prefix removed.
        String game_name_ui = GuidanceFragment.getMetaData(getActivity(),"GAME_NAME_UI","");
        // Compares against each GameUi constant's name(), so the manifest value must match the
        // constant's identifier exactly, including case.
        if (GameUi.ysmdsl.name().equals(game_name_ui)) {
            return  inflater.inflate(R.layout.wx_lib_view_guidance_disagree_tip_ysmdsl, container, false);
        }else if (GameUi.dhcl.name().equals(game_name_ui)) {
            return  inflater.inflate(R.layout.wx_lib_view_guidance_disagree_tip_dhcl, container, false);
        }else if (GameUi.dhmx.name().equals(game_name_ui)) {
            return  inflater.inflate(R.layout.wx_lib_view_guidance_disagree_tip_dhmx, container, false);
        }else if (GameUi.ssxcz.name().equals(game_name_ui)) {
            return  inflater.inflate(R.layout.wx_lib_view_guidance_disagree_tip_ssxcz, container, false);
        }
        // Any other value, including the "" default when the key is absent, gets the default
        // layout.
        return inflater.inflate(R.layout.wx_lib_view_guidance_disagree_tip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every layout variant must provide views with the ids btn_refuse and btn_agree.
        TextView refuse = view.findViewById(R.id.btn_refuse);
        TextView agree = view.findViewById(R.id.btn_agree);
        refuse.setOnClickListener(view1 -> {
            // Refusing here reports a final disagreement to the host.
            onActivityEventCallback.disagreeProtocol();
        });
        agree.setOnClickListener(view1 -> {
            // Agreeing from this screen reports the same agreement as the main guidance screen.
            onActivityEventCallback.agreeProtocol();
        });
    }
}
