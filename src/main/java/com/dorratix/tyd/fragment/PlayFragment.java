/*
 * Shows a live page in a WebView with two buttons leading to the introduction and mode screens. It
 * first opens the login screen when stored credentials are missing. Links tapped inside the page
 * load in the same WebView through HelloWebViewClient.
 */
package com.dorratix.tyd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dorratix.tyd.AppManager;
import com.dorratix.tyd.R;
import com.dorratix.tyd.activity.DoubleFActivity;
import com.dorratix.tyd.activity.IntroduceActivity;
import com.dorratix.tyd.activity.LoginActivity;
import com.dorratix.tyd.utils.IsNull;
import com.dorratix.tyd.utils.SPUtils;


public class PlayFragment extends Fragment implements View.OnClickListener {

    private View inflate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.activity_fragment_play, null);
        AppManager.getAppManager().addActivity(getActivity());

        // This only starts LoginActivity; the page still loads behind it whether or not the user
        // signs in.
        initLogin();
        WebView webView = (WebView) inflate.findViewById(R.id.play_webview);
        initview();
        // JavaScript is switched on before loading so the page's scripts can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://live.stream-hall.example/");
        webView.setWebViewClient(new HelloWebViewClient());
        return inflate;
    }

    private void initLogin() {
        String auth = SPUtils.getAuth(getActivity());
        String id = SPUtils.getUserName(getActivity());
        if (!(IsNull.getUnNullBody(auth) && IsNull.getUnNullBody(id))) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    private void initview() {
        // Only these two buttons are wired, and each one opens its own screen in onClick.
        Button jieshao = (Button) inflate.findViewById(R.id.play_jieshao);
        Button mode = (Button) inflate.findViewById(R.id.play_mode);
        jieshao.setOnClickListener(this);
        mode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.play_jieshao:
                intent = new Intent(getActivity(), IntroduceActivity.class);
                startActivity(intent);
                break;
            case R.id.play_mode:
                intent = new Intent(getActivity(), DoubleFActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Loading the URL itself and returning true keeps every tapped link, including links to other
     * sites, inside this WebView instead of handing it to another app.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
