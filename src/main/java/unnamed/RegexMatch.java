package unnamed;

import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;

/**
 * Um resultado de busca bem-sucedida de um Pattern.
 */
public final class RegexMatch {
    public final MatchResult result;

    // Filled on demand by the caller with a MatchGroupValues.
    public List<String> groupValues;

    public RegexMatch(Matcher matcher, String input) {
        this.result = matcher.toMatchResult();
    }
}
