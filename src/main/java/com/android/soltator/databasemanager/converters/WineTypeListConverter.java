/*
 * Stores a list of WineType values as one comma-separated string of their numbers and rebuilds the
 * list from that string. Writing maps each value through WineType.number(), then uses the base
 * class's sort and join. Reading tries each piece first as a number through
 * WineTypeConverter.fromNumber, then as a constant name.
 */
package com.android.soltator.databasemanager.converters;

import android.text.TextUtils;
import android.util.Log;

import com.android.soltator.databasemanager.othermodels.WineType;

import java.util.ArrayList;
import java.util.Iterator;

public class WineTypeListConverter
  extends CsvListConverter
{
  private static String logTag = "h";
  
  public static ArrayList<WineType> parseWineTypes(String csv)
  {
    ArrayList<WineType> list = new ArrayList<>();
    if (!TextUtils.isEmpty(csv))
    {
      String[] values = csv.split(",");
      if (values.length > 0)
      {
        new WineTypeConverter();
        int count = values.length;
        int i = 0;
        while (i < count)
        {
          String value = values[i];
          try
          {
            // A numeric piece is never dropped: a number that fromNumber cannot match still
            // becomes UNKNOWN.
            list.add(WineTypeConverter.fromNumber(Integer.parseInt(value, 10)));
          }
          catch (NumberFormatException numberFormatException)
          {
            StringBuilder builder = new StringBuilder("NumberFormatException: ");
            builder.append(numberFormatException);
            Log.w(logTag, builder.toString());
            // Values that are not numeric are read as enum names
            try
            {
              // A piece that is neither a number nor a constant name is logged and skipped, so
              // "2,abc" yields one element when abc names no constant.
              list.add(WineType.valueOf(value));
            }
            catch (Exception exception)
            {
              StringBuilder exceptionBuilder = new StringBuilder("Exception: ");
              exceptionBuilder.append(exception);
              Log.w(logTag, exceptionBuilder.toString());
            }
          }
          i += 1;
        }
      }
    }
    return list;
  }
  
  @Override
  public final String toCsv(ArrayList wineTypes)
  {
    ArrayList numbers;
    if ((wineTypes != null) && (!wineTypes.isEmpty()))
    {
      numbers = new ArrayList();
      Iterator iterator = wineTypes.iterator();
      while (iterator.hasNext())
      {
        WineType wineType = (WineType)iterator.next();
        numbers.add(wineType.number());
      }
    }
    else
    {
      numbers = null;
    }
    // The base class sorts the numbers, so the string follows number order, not list order; null
    // or empty input reaches it as null and gives "".
    return super.toCsv(numbers);
  }
}
