/*
 * Holds one report datum tagged by a type code. The type chooses which of the value fields is
 * meaningful. Each constructor sets the type together with the matching field, and the getAs
 * methods convert from that field or throw RepException when no conversion exists. TIMEINT keeps a
 * count of seconds in the int field and prints it as hours, minutes and seconds.
 */
package com.fn.repway;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

public class Value
{
    public static final int INTEGER=1;
    public static final int DOUBLE=2;
    public static final int STRING=3;
    public static final int DATASET=4;
    public static final int DATE=5;
    public static final int TIMEINT=6;
    public static final int TIME=7;
    public static final int DATETIME=8;

    /**
     * Only the field matching this code holds the value; the others keep their defaults.
     */
    private int type;
    private int intValue;
    private double doubleValue;
    private String stringValue;
    private DataSet dataSetValue;
    private Date dateValue;

    public Value(int v)
    {
        type=INTEGER;
        intValue=v;
    }

    public Value(double v)
    {
        type=DOUBLE;
        doubleValue=v;
    }

    public Value(String v)
    {
        type=STRING;
        stringValue=v;
    }

    public Value(DataSet v)
    {
        type=DATASET;
        dataSetValue=v;
    }

    public Value(Date v)
    {
        type=DATE;
        dateValue=v;
    }

    /**
     * Lets a Date be tagged TIME or DATETIME; the code passed in is not checked against the Date
     * kind.
     */
    public Value(int type,Date v)
    {
        this.type=type;
        dateValue=v;
    }

    /**
     * Used for TIMEINT seconds; the code passed in is stored unchecked.
     */
    public Value(int type,int v)
    {
        this.type=type;
        intValue=v;
    }

    public int getType()
    {
        return type;
    }

    public int getAsInt() throws RepException
    {
        switch (type)
        {
            case INTEGER: return intValue;
            // The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
            case DOUBLE:  return (int)doubleValue;
            case TIMEINT: return intValue;
            // Only plain integer text parses; "3.5" or an empty string throws.
            case STRING:  try
                          {
                              return Integer.parseInt(stringValue);
                          }
                          catch (Exception e)
                          {
                              throw new RepException("Can't cast String to int");
                          }
            case DATASET: throw new RepException("Can't cast DataSet to int");
            case DATE:
            case TIME:
            case DATETIME:
                          throw new RepException("Can't cast Date to int");
            default:      throw new RepException("Unknown data type");
        }
    }

    public double getAsDouble() throws RepException
    {
        switch (type)
        {
            case INTEGER: return intValue;
            case DOUBLE:  return doubleValue;
            case TIMEINT: return intValue;
            // A null or empty string reads as 0 here, whereas getAsInt throws on the same input.
            case STRING:  if (stringValue==null ||
                              stringValue.length()==0) return 0;
                          try
                          {
                              return Double.parseDouble(stringValue);
                          }
                          catch (Exception e)
                          {
                              throw new RepException("Can't cast String '"+
                                                     stringValue+
                                                     "' to double");
                          }
            case DATASET: throw new RepException("Can't cast DataSet to double");
            case DATE:
            case TIME:
            case DATETIME:
                          throw new RepException("Can't cast Date to double");
            default:      throw new RepException("Unknown data type");
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds. For example, 3725 gives m=62 and s=5, then
     * h=1 and m=2, printed "01:02:05"; hours do not wrap at 24.
     */
    private String intToTimeInt(int v)
    {
    int h,m,s;

        m=v/60;
        s=v-m*60;
        h=m/60;
        m=m-h*60;

    StringBuffer sb=new StringBuffer();
    NumberFormat nf=NumberFormat.getIntegerInstance();
            nf.setMinimumIntegerDigits(2);
            sb.append(nf.format(h));
            sb.append(":");
            sb.append(nf.format(m));
            sb.append(":");
            sb.append(nf.format(s));
            return sb.toString();
    }

    public String getAsString() throws RepException
    {
        switch (type)
        {
            case INTEGER: return Integer.toString(intValue);
            // Uses the default locale's number format, so the text can carry grouping separators
            // and rounded fraction digits.
            case DOUBLE:  return NumberFormat.getNumberInstance().format(doubleValue);
            case STRING:  return stringValue;
            case DATASET: throw new RepException("Can't cast DataSet to String");
            // Date and time kinds print in the default locale's SHORT styles.
            case DATE:    return DateFormat.getDateInstance(DateFormat.SHORT).format(dateValue);
            case TIMEINT: return intToTimeInt(intValue);
            case TIME:    return DateFormat.getTimeInstance(DateFormat.SHORT).format(dateValue);
            case DATETIME:return DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT).format(dateValue);
            default:      throw new RepException("Unknown data type");
        }
    }

    public DataSet getAsDataSet() throws RepException
    {
        if (type==DATASET) return dataSetValue;
        else throw new RepException("Can't cast anything to DataSet");
    }

    public Date getAsDate() throws RepException
    {
        // DATE, TIME and DATETIME all hold a Date.
        if (type==DATE || type==TIME || type==DATETIME) return dateValue;
        else throw new RepException("Can't cast anything to Date");
    }

    /**
     * Behaves exactly like getAsInt, so a DOUBLE or numeric STRING is accepted as seconds too.
     */
    public int getAsTimeInt() throws RepException
    {
        return getAsInt();
    }

    /**
     * Compares using this value's type, converting the other value to it. INTEGER 3 equals DOUBLE
     * 3.7 because 3.7 truncates to 3, but DOUBLE 3.7 does not equal INTEGER 3. Any exception
     * thrown inside the try, including failed conversions and DATASET, gives false.
     */
    public boolean equals(Object obj)
    {
        Value v=(Value)obj;
        try
        {
            switch (type)
            {
                case INTEGER:
                case TIMEINT: return getAsInt()==v.getAsInt();
                case DOUBLE:  return getAsDouble()==v.getAsDouble();
                case STRING:  return getAsString().equals(v.getAsString());
                case DATASET: throw new RepException("Can't compare DataSet values");
                case DATE:
                case TIME:
                case DATETIME:
                              return dateValue.equals(v.getAsDate());
                default:      break;
            }
        }
        catch (Exception e) { }
        return false;
    }
}
