/*
 * Field-free StartupGate variant, exposed as the shared INSTANCE.
 */
package app.login;

import startup.StartupGate;

public final class Idle extends StartupGate {

    public static final Idle INSTANCE = new Idle();
}
