package unnamed;

import java.util.List;

/**
 * The text of a page, word by word.
 */
public interface PageTextSource {

    /**
     * Search joins these words with spaces before it matches text.
     */
    List<TextWord> getWords();
}
