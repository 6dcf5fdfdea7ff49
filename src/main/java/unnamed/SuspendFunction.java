package unnamed;

/**
 * Uma função suspensível, chamada de novo com a sua continuação ao ser retomada.
 */
public interface SuspendFunction {
    Object invoke(Object argument, unnamed.ContinuationBase continuation);
}
