// Stand-in for the Unity engine's UnityPlayerActivity (the activity hosting the game's view):
// onCreate shows a plain placeholder, a solid-colour FrameLayout with a short label, in place of
// the game.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Unity's activity, this creates no UnityPlayer as content.
        FrameLayout gameView = new FrameLayout(this);
        gameView.setBackgroundColor(Color.rgb(20, 60, 40));
        TextView label = new TextView(this);
        label.setText("Game view");
        label.setTextColor(Color.WHITE);
        gameView.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(gameView);
    }
}
