package unnamed;

/**
 * Base de uma continuação: guarda a continuação a completar e retoma com um resultado.
 */
public abstract class ContinuationBase {
    public final unnamed.ContinuationBase completion;

    public ContinuationBase(unnamed.ContinuationBase completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);
}
