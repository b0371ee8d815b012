// Stand-in for the outside report engine's class com.fr.report.script.core.parser.FRParser.
// Parses a report formula ("=" is optional) into the expression tree, top down:
// or (||) of and (&&) of relations (= == != <> < > <= >=) of sums (+ - &) of products (* / %)
// of powers (^) of unary (- + !) atoms: a number or quoted text (Literal), a bracketed part,
// a function call name(arg, ...) or any other name such as a cell or column id (Ambiguity).
package com.fr.report.script.core.parser;
import antlr.RecognitionException;
public class FRParser {
    private String s = "";
    private int p;
    public FRParser() {}
    public FRParser(FRLexer a0) { s = a0.text; }
    /**
     * This stub scans the formula text itself by recursive descent rather than reading tokens from
     * the lexer, as an antlr parser does, so it never throws TokenStreamException and reports bad
     * input only as a RecognitionException naming the character offset.
     */
    public Expression parse() throws antlr.RecognitionException, antlr.TokenStreamException {
        p = 0;
        skip();
        if (s.startsWith("=", p) && !s.startsWith("==", p)) { p++; }
        Expression root = new Expression() {};
        root.conditionalExpression = conditional();
        skip();
        if (p < s.length()) throw error();
        return root;
    }
    private ConditionalExpression conditional() throws RecognitionException {
        ConditionalExpression c = new ConditionalExpression();
        c.condition = new ConditionalOrExpression();
        do c.condition.conditionalAndList.add(and()); while (take("||"));
        return c;
    }
    private ConditionalAndExpression and() throws RecognitionException {
        ConditionalAndExpression a = new ConditionalAndExpression();
        do a.relationList.add(relation()); while (take("&&"));
        return a;
    }
    private RelationExpression relation() throws RecognitionException {
        RelationExpression r = new RelationExpression();
        r.addList.add(add());
        for (String op; (op = take(new String[] {"==", "!=", "<>", "<=", ">=", "=", "<", ">"})) != null;) {
            r.opList.add(op);
            r.addList.add(add());
        }
        return r;
    }
    private AddExpression add() throws RecognitionException {
        AddExpression a = new AddExpression();
        a.multiList.add(multi());
        for (String op; !peek("&&") && (op = take(new String[] {"+", "-", "&"})) != null;) {
            a.opList.add(op);
            a.multiList.add(multi());
        }
        return a;
    }
    private MultiExpression multi() throws RecognitionException {
        MultiExpression m = new MultiExpression();
        m.powerList.add(power());
        for (String op; (op = take(new String[] {"*", "/", "%"})) != null;) {
            m.opList.add(op);
            m.powerList.add(power());
        }
        return m;
    }
    private PowerExpression power() throws RecognitionException {
        PowerExpression w = new PowerExpression();
        do w.unaryList.add(unary()); while (take("^"));
        return w;
    }
    private UnaryExpression unary() throws RecognitionException {
        UnaryExpression u = new UnaryExpression();
        u.op = take(new String[] {"-", "+", "!"});
        u.atom = atom();
        return u;
    }
    private Atom atom() throws RecognitionException {
        Atom a = new Atom();
        skip();
        if (p >= s.length()) throw error();
        char c = s.charAt(p);
        if (take("(")) {
            a.object = conditional();
            expect(")");
        } else if (c == '"' || c == '\'') {
            int end = s.indexOf(c, p + 1);
            if (end < 0) throw error();
            Literal l = new Literal();
            l.statement = s.substring(p, end + 1);
            p = end + 1;
            a.object = l;
        } else if (Character.isDigit(c) || c == '.') {
            int start = p;
            while (p < s.length() && (Character.isDigit(s.charAt(p)) || s.charAt(p) == '.')) p++;
            Literal l = new Literal();
            l.statement = s.substring(start, p);
            a.object = l;
        } else {
            int start = p;
            while (p < s.length() && (Character.isLetterOrDigit(s.charAt(p)) || "_$.:".indexOf(s.charAt(p)) >= 0)) p++;
            if (p == start) throw error();
            String name = s.substring(start, p);
            if (take("(")) {
                FunctionCall f = new FunctionCall();
                f.name = name;
                if (!take(")")) {
                    do f.arguments.add(conditional()); while (take(","));
                    expect(")");
                }
                a.object = f;
            } else {
                Ambiguity n = new Ambiguity();
                n.statement = name;
                a.object = n;
            }
        }
        return a;
    }
    private void skip() {
        while (p < s.length() && Character.isWhitespace(s.charAt(p))) p++;
    }
    private boolean peek(String t) {
        skip();
        return s.startsWith(t, p);
    }
    private boolean take(String t) {
        skip();
        if (!s.startsWith(t, p)) return false;
        p += t.length();
        return true;
    }
    private String take(String[] ts) {
        for (int i = 0; i < ts.length; i++) {
            if (take(ts[i])) return ts[i];
        }
        return null;
    }
    private void expect(String t) throws RecognitionException {
        if (!take(t)) throw error();
    }
    private RecognitionException error() {
        return new RecognitionException("formula " + s + ": unexpected text at " + p);
    }
}
