package com.sg.brironor.pay;

/**
 * Handed to the Unity constructor by the game.
 */
public interface UnityInitCallback {
}
