/*
 * Shows the splash layout with the status bar hidden and starts view animations on the header,
 * logo and caption. A separate 3-second fade on the logo decides when to leave. When the fade
 * ends, a stored login flag picks the login or main screen, and the splash finishes itself.
 */
package com.ralbetra.dpw.app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbetra.dpw.app.R;
import com.ralbetra.dpw.app.utils.AppUtils;
import com.ralbetra.dpw.app.utils.SpUtil;

public class SplashActivity extends AppCompatActivity {

    private ImageView mImgSplash;
    private ObjectAnimator animator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AppUtils.hideStatusBar(getWindow(),true);
        mImgSplash = findViewById(R.id.img_splash);

        StartAnimations();

        // Raises the logo's alpha from 0.5 to 1 over 3000 ms; its end, not the view animations,
        // triggers navigation.
        animator =  ObjectAnimator.ofFloat(mImgSplash, "alpha", 0.5f, 1f);
        animator.setDuration(3000);

        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                gotoLoginActivity();
            }
        });
    }

    /**
     * Loads the alpha animation for the container and a single translate animation that the logo
     * and caption share, so both move in step; clearAnimation drops anything still set on each
     * view.
     */
    private void StartAnimations() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        anim.reset();
        LinearLayout l=findViewById(R.id.lin_lay);
        l.clearAnimation();
        l.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(this, R.anim.translate);
        anim.reset();
        ImageView iv = findViewById(R.id.img_splash);
        TextView tv   = findViewById(R.id.txt_splash);

        iv.clearAnimation();
        iv.startAnimation(anim);
        tv.clearAnimation();
        tv.startAnimation(anim);
    }

    private void gotoLoginActivity() {
        Intent intent;
        // A missing flag counts as logged out, so a first run lands on the login screen.
        boolean isLogin = SpUtil.getInstance().getBoolean("is_login",false);

        if(!isLogin){
            intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
        }else{
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash early (Back) stops the fade without routing anywhere.
        animator.removeAllListeners();
        animator.cancel();
        animator = null;
    }
}
