package unnamed;

/**
 * Continuação de uma função suspensa: guarda o resultado da retomada e
 * reinvoca a função com esta continuação.
 */
public final class SuspendingContinuation extends unnamed.ContinuationBase {

    public final unnamed.SuspendFunction source;

    public Object result;

    public int suspendState;

    public unnamed.CoroutineState pending;

    public SuspendingContinuation(unnamed.SuspendFunction source, unnamed.ContinuationBase completion) {
        super(completion);
        this.source = source;
    }

    /**
     * Armazena o resultado, marca o estado como retomado e reinvoca a função.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit flags a resumption. The lower 31 bits of suspendState are left
        // unchanged.
        this.suspendState |= 0x80000000;
        return this.source.invoke(null, this);
    }
}
