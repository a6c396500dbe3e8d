/*
 * Converts Term to its constant name and back, with UNKNOWN standing in for null.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.Term;

public final class TermConverter
{
  public static Term fromName(String name)
  {
    if (name != null)
    {
      Term[] terms = Term.values();
      int count = terms.length;
      int i = 0;
      // A linear, case-sensitive scan of Term.values() replaces valueOf, so a name that matches no
      // constant returns UNKNOWN instead of throwing.
      while (i < count)
      {
        Term term = terms[i];
        if (term.name().equals(name)) {
          return term;
        }
        i += 1;
      }
    }
    return Term.UNKNOWN;
  }
  
  public static String toName(Term term)
  {
    if (term == null) {
      return Term.UNKNOWN.name();
    }
    return term.name();
  }
}
