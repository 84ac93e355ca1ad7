// Stand-in for the Unity engine's player: no engine runs here. It is the engine's view, draws
// nothing, and logs each call it gets.
package com.unity3d.player;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
        Log.d(TAG, "created");
    }

    /** The player settings: none are set here, so every lookup falls back to its default. */
    public Bundle getSettings() {
        return new Bundle();
    }

    public void init(int glesMode, boolean trueColor8888) {
        Log.d(TAG, "init gles_mode=" + glesMode + " trueColor8888=" + trueColor8888);
    }

    public View getView() {
        return this;
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void quit() {
        Log.d(TAG, "quit");
    }
}
