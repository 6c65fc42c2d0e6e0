package org.melrodex.droids.base.beans;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageTextSource;
import unnamed.TextWord;

/**
 * The words of a page, with their bounds as fractions of the page.
 */
public class PageText implements PageTextSource {

    /**
     * getWords returns this same mutable list, so what callers fill here is what readers see.
     */
    public final List<TextWord> words = new ArrayList<>();

    public PageText(final int pageIndex) {
    }

    @Override
    public List<TextWord> getWords() {
        return words;
    }
}
