package unnamed;

import java.util.AbstractList;

/**
 * Os valores dos grupos de um RegexMatch; o índice 0 é o trecho inteiro.
 */
public final class MatchGroupValues extends AbstractList<String> {
    private final unnamed.RegexMatch match;

    public MatchGroupValues(unnamed.RegexMatch match) {
        this.match = match;
    }

    @Override
    public String get(int index) {
        return match.result.group(index);
    }

    @Override
    public int size() {
        return match.result.groupCount() + 1;
    }
}
