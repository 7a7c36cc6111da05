package com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler;

import com.badlogic.gdx.InputAdapter;

/**
 * An input processor that ignores everything; the game screens override keyUp.
 */

public class InputController extends InputAdapter
{
}
