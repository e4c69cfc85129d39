/*
 * Declares an empty final class with no fields or methods.
 */
package com.galvara.app.player;

public final class PlayerServiceCompanion { }
