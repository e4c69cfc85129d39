/*
 * Common supertype of the player states, such as idle, recovered or waiting.
 */
package com.galvara.app.player;

public abstract class PlayerOutcome {
}
