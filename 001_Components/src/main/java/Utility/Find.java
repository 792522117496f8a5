package Utility;

/**
 * Keyword table lookups.
 */
public class Find
{
  /**
   * Returns the index of the first entry equal to word, or -1. Tables may list a word twice, so
   * the first match decides.
   */
  public static int searchKeyword(String[] keywords, String word)
  {
    // A null word matches nothing and gives -1; a null table entry throws.
    for (int i = 0; i < keywords.length; i++)
      if (keywords[i].equals(word))
        return i;
    return -1;
  }
}
