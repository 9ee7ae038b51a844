package startup;

/**
 * Base of the startup gates (Idle, Ready, HumanVerification) that UiState carries.
 */
public abstract class StartupGate {
}
