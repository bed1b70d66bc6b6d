package com.veltania.IMRConsole;

import javax.swing.JTextField;

/**
 * A text field holding a number of one of three kinds (SHORT, FLOAT, LONG), with optional
 * inclusive bounds given as strings.
 */
final class NumberField extends JTextField
{
    final static int SHORT = 0;
    final static int FLOAT = 1;
    final static int LONG = 2;

    private boolean tempLoss_;
    private String  hiVal_;
    private String  lowVal_;
    private String  range_;
    private String  save_;
    private int     type_;



    // this method checks whether or not the text currently in the text
    // field is of its specified type and falls within the range.
    public boolean
    isValid() 
    {
        // JTextField's constructor calls this too, before the document exists.
        if (getDocument() == null)
            return false;

        String text = getText();

        // The range is only checked once the text parses as the field's type. A type other than
        // the three passes the type check but fails the range check.
        if (validateType(text)) {
            return validateRange(text);
        }

        return false;
    }



    NumberField(String text, int type)
    {
        super(text);

        type_    = type;
        save_    = text;
        hiVal_   = null;
        lowVal_  = null;
        tempLoss_= false;
        // Without bounds the range text stays "(unknown)" until getRange replaces it with the full
        // span of the type.
        range_   = "(unknown)";
    }



    NumberField(String text, int type, String highVal, String lowVal)
    {
        super(text);

        type_   = type;
        save_   = text;
        hiVal_  = highVal;
        lowVal_ = lowVal;
        tempLoss_= false;
        // Built from the raw bound strings, e.g. "(1, 10)". getRange rebuilds it from the parsed
        // values.
        range_  = new StringBuffer("(").append(lowVal_).append(", ").append(hiVal_).append(")").toString();
    }



    String
    getType()
    {
        switch(type_) {
            case SHORT:
                return "Short";
            case FLOAT:
                return "Float";
            case LONG:
                return "Long";
        }
        return "(unknown)";
    }



    String
    getRange()
    {
        if (type_ == SHORT) {
            short high = Short.MAX_VALUE;
            short low = Short.MIN_VALUE;
            // Bounds work as a pair: lowVal_ is read only when hiVal_ is set. A bound that doesn't
            // parse throws NumberFormatException out of this method.
            if (hiVal_ != null) {
                high = Short.parseShort(hiVal_);
                low = Short.parseShort(lowVal_);
            }
            // With no bounds this gives "(-32768, 32767)".
            range_ = new StringBuffer("(").append(low).append(", ").append(high).append(")").toString();

        } else if (type_ == FLOAT) {
            float high = Float.MAX_VALUE;
            // Float.MIN_VALUE is the smallest positive float, so the lowest finite value is the
            // negated maximum.
            float low = -Float.MAX_VALUE;
            
            if (hiVal_ != null) {
                high = Float.parseFloat(hiVal_);
                low = Float.parseFloat(lowVal_);
            }

            range_ = new StringBuffer("(").append(low).append(", ").append(high).append(")").toString();

        } else if (type_ == LONG) {
            long high = Long.MAX_VALUE;
            long low = Long.MIN_VALUE;

            if (hiVal_ != null) {
                high = Long.parseLong(hiVal_);
                low = Long.parseLong(lowVal_);
            }
            range_ = new StringBuffer("(").append(low).append(", ").append(high).append(")").toString();
        }
        
        return range_;
    }



    // parse the text in the text field into the appropriate number type
    // and return false if an exception is ever thrown, i.e. if the text
    // can't be parsed into its intended type.
    private boolean
    validateType(String text)
    {
        try {
            if (type_ == SHORT) {
                // Text out of the short range, such as "40000", throws here too, so overflow
                // counts as a type failure.
                Short.parseShort(text);
                
            } else if (type_ == FLOAT) {
                // Also accepts "NaN" and "Infinity". validateRange rejects both because every
                // comparison with NaN is false and infinity exceeds Float.MAX_VALUE.
                Float.valueOf(text);

            } else if (type_ == LONG) {
                Long.parseLong(text);
            }

        } catch(NumberFormatException e) {
            return false;
        }

        return true;
    }



    // attempt to parse the text into its intended numeric type and compare
    // it against the given max and min values. Returns true only if the
    // value falls within the range.
    private boolean
    validateRange(String text)
    {
        try {
            if (type_ == SHORT) {
                short x = Short.parseShort(text);
                short hi = Short.MAX_VALUE;
                short low = Short.MIN_VALUE;

                // Bounds are inclusive. A bound that fails to parse lands in the catch and makes
                // the field invalid.
                if (hiVal_ != null) {
                    hi = Short.parseShort(hiVal_);
                    low = Short.parseShort(lowVal_);
                }
                if (x <= hi && x >= low) return true;
                
            } else if (type_ == FLOAT) {
                float x = Float.parseFloat(text);
                float hi = Float.MAX_VALUE;
                float low = -Float.MAX_VALUE;

                if (hiVal_ != null) {
                    hi = Float.parseFloat(hiVal_);
                    low = Float.parseFloat(lowVal_);
                }
                if (x <= hi && x >= low) return true;

            } else if (type_ == LONG) {
                long x = Long.parseLong(text);
                long hi = Long.MAX_VALUE;
                long low = Long.MIN_VALUE;

                if (hiVal_ != null) {
                    hi = Long.parseLong(hiVal_);
                    low = Long.parseLong(lowVal_);
                }

                if (x <= hi && x >= low) return true;
            }
            
        } catch(java.lang.NumberFormatException e) {
            return false;
        }
        // Reached when the value lies outside the bounds or the type is none of the three.
        return false;
    }
}
