package unnamed;

/**
 * Estado pendente de uma continuação.
 */
public interface CoroutineState {
}
