package com.pelvilia.marbles100.com.pelvilia.marbles100.desktop;

import com.badlogic.gdx.Gdx;
import com.pelvilia.marbles100.com.pelvilia.marbles100.ActionResolver;

/**
 * Stand-in for the phone services on the desktop. Ads, Google Play Games sign-in and
 * leaderboards, the store's rate page and the share sheet are not rebuilt: each call is
 * logged, login() signs in for this run, and each board keeps the best score sent to it.
 */

public class DesktopActionResolver implements ActionResolver
{
    private static final String TAG = "ActionResolver";
    private boolean signedIn = false;
    private boolean bannerShown = false;
    private int[] bestScores = new int[3];

    @Override
    public void showBanner(boolean show)
    {
        // The games ask every frame: log only when the banner comes or goes.
        if (show != bannerShown)
            Gdx.app.log(TAG, show ? "banner shown" : "banner hidden");
        bannerShown = show;
    }

    @Override
    public void loadInterstitial()
    {
        Gdx.app.log(TAG, "interstitial loaded");
    }

    @Override
    public void showInterstitialAd()
    {
        Gdx.app.log(TAG, "interstitial shown");
    }

    @Override
    public boolean isSignedIn()
    {
        return signedIn;
    }

    @Override
    public void login()
    {
        signedIn = true;
        Gdx.app.log(TAG, "signed in");
    }

    @Override
    public void submitScore(int score, int board)
    {
        bestScores[board] = Math.max(bestScores[board], score);
        Gdx.app.log(TAG, "score " + score + " submitted to board " + board);
    }

    @Override
    public void getLeaderboard(int board)
    {
        Gdx.app.log(TAG, "board " + board + " best: " + bestScores[board]);
    }

    @Override
    public void showRate()
    {
        Gdx.app.log(TAG, "rate page opened");
    }

    @Override
    public void shareApp()
    {
        Gdx.app.log(TAG, "share sheet opened");
    }
}
