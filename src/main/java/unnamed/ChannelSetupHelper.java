package unnamed;

/**
 * Passo anterior à criação do canal de chamadas recebidas.
 */
public abstract class ChannelSetupHelper {

    public static void prepare() {
    }
}
