package state;

/**
 * Base of the page load states (Completed, ErrorState) that WebScreenState carries.
 */
public abstract class SealedState {
}
