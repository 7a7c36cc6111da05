package com.pelvilia.marbles100.com.pelvilia.marbles100;

/**
 * The phone services the screens ask for: ads, sign-in, leaderboards, rating and sharing.
 * Leaderboard 1 is Arcade, 2 is Survival.
 */

public interface ActionResolver
{
    void showBanner(boolean show);

    void loadInterstitial();

    void showInterstitialAd();

    boolean isSignedIn();

    void login();

    void submitScore(int score, int board);

    void getLeaderboard(int board);

    void showRate();

    void shareApp();
}
