package com.fenrofen.presentation.searchresult;

/**
 * Hilt's modules of SearchResultViewModel, in the generated style (no Hilt processor runs in this
 * build): the key of its entry in the view-model map.
 */
public final class SearchResultViewModel_HiltModules {
  private SearchResultViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "com.fenrofen.presentation.searchresult.SearchResultViewModel";
    }
  }
}
