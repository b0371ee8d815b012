/*
 * Evaluates an arithmetic formula against one table row by recursive descent: getValue builds a
 * Parser over the formula and the row, expression calls term, term calls factor, and factor calls
 * back into expression for brackets, all moving one shared position. Ids in braces are looked up
 * in the row through MapBeanWrapper and read as BigDecimal. A syntax error, a failed lookup, or
 * text left over after the expression gives null.
 */
package com.milatec.pf.control.table;

import com.milatec.pf.control.Control;
import com.milatec.pf.util.MapBeanWrapper;

import java.math.BigDecimal;

/**
 * Added to a table column, makes it a computed column. The formula (set with setRefModel) uses
 * numbers, + - * /, brackets and {id} for the value of column id in the same row, for example
 * "{salary}*(1-{tax})". A row whose values are missing or not numbers shows no value.
 */
public class FFormulaField implements Control {
    private String id = null;
    private Control parentControl = null;
    private String formula = null;

    public FFormulaField() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Control getParentControl() {
        return parentControl;
    }

    public void setParentControl(Control parent) {
        this.parentControl = parent;
    }

    public void setRefModel(String formula) {
        this.formula = formula;
    }

    public String getRefModel() {
        return formula;
    }

    /**
     * @param row the row object (a map or a bean)
     * @return the value of the formula for the row, or null
     */
    public Object getValue(Object row) {
        // A blank formula or a missing row gives null before any parsing.
        if (formula == null || formula.trim().equals("") || row == null) {
            return null;
        }
        try {
            Parser p = new Parser(formula, row);
            BigDecimal value = p.expression();
            // Leftover text means the formula did not parse as a whole: for "2 3", expression
            // stops after 2 with pos at the 3, so the result is null rather than 2.
            p.skipBlanks();
            return p.pos < formula.length() ? null : new Double(value.doubleValue());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static class Parser {
        private final String text;
        private final Object row;
        /**
         * Every parse method advances this past what it has consumed.
         */
        int pos = 0;

        Parser(String text, Object row) {
            this.text = text;
            this.row = row;
        }

        void skipBlanks() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        /**
         * Blanks are skipped before each token, so spaces may appear anywhere between tokens.
         */
        private boolean take(char c) {
            skipBlanks();
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        /**
         * Keeping * and / in term gives them precedence, and both levels work left to right:
         * "2+3*4" takes term 2, then term 3*4 = 12, giving 14.
         */
        BigDecimal expression() {
            BigDecimal value = term();
            while (true) {
                if (take('+')) {
                    value = value.add(term());
                } else if (take('-')) {
                    value = value.subtract(term());
                } else {
                    return value;
                }
            }
        }

        private BigDecimal term() {
            BigDecimal value = factor();
            while (true) {
                if (take('*')) {
                    value = value.multiply(factor());
                } else if (take('/')) {
                    // The quotient keeps 10 decimal places, rounding half up, so 1/3 gives
                    // 0.3333333333; a zero divisor throws, and getValue then returns null.
                    value = value.divide(factor(), 10, BigDecimal.ROUND_HALF_UP);
                } else {
                    return value;
                }
            }
        }

        private BigDecimal factor() {
            // Unary minus recurses, so "--2" gives 2.
            if (take('-')) {
                return factor().negate();
            }
            if (take('(')) {
                BigDecimal value = expression();
                if (!take(')')) {
                    throw new IllegalArgumentException(text);
                }
                return value;
            }
            if (take('{')) {
                int end = text.indexOf('}', pos);
                if (end < 0) {
                    throw new IllegalArgumentException(text);
                }
                Object value = MapBeanWrapper.getPropertyValue(row, text.substring(pos, end).trim());
                pos = end + 1;
                // A null field value or non-numeric text throws here, so the row shows no value.
                return new BigDecimal(value.toString().trim());
            }
            skipBlanks();
            int start = pos;
            // Only digits and dots are read, with no sign or exponent; an empty run, such as a
            // stray operator, makes the BigDecimal constructor throw.
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            return new BigDecimal(text.substring(start, pos));
        }
    }
}
