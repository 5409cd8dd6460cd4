/*
 * Folds child fields left to right with one arithmetic operator and optionally stores the result
 * in a named context variable. The constructor maps the action attribute to an operator code and
 * builds each child tag into a field. getText evaluates the children in order and applies the
 * operator pairwise, while generate only triggers that evaluation and adds nothing to the band.
 */
package com.fn.repway;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

public class VarOp extends RepElement implements DataField
{
    private String variable;
    private int action;
    private List args;

    public VarOp(Element tag)  throws RepException
    {
        super(tag);
        variable=XMLUtils.getAttrib(tag,"res","");

        String s=XMLUtils.getAttrib(tag,"action","+");
        // Any action other than the four listed symbols fails at construction; an absent attribute
        // means addition.
        if      (s.equals("+")) action=ACTION_ADD;
        else if (s.equals("-")) action=ACTION_SUB;
        else if (s.equals("/")) action=ACTION_DIV;
        else if (s.equals("*")) action=ACTION_MUL;
        else throw new RepException("Invalid variable action '"+s+"'");

        args=new LinkedList();
        XMLIterator i=new XMLIterator(tag);
        while (i.hasNext())
        {
            Element subtag=i.next();
            args.add(FieldFactory.createField(subtag.getTagName(),subtag));
        }
        // Requiring at least one argument ensures getText always has a first value to start from.
        if (args.size()<1)
            throw new RepException("Missing varop arguments");
    }

    public void generate(GenContext ctx,Band band,boolean front) throws RepException
    {
        getText(ctx);
    }


    private static final int ACTION_ADD=1;
    private static final int ACTION_SUB=2;
    private static final int ACTION_DIV=3;
    private static final int ACTION_MUL=4;

    /**
     * Every operation works on doubles and yields a DOUBLE Value, so division by zero gives
     * infinity or NaN rather than an exception.
     */
    private Value doAction(Value left,Value right) throws RepException
    {
        switch (action)
        {
            case ACTION_ADD: return new Value(left.getAsDouble()+right.getAsDouble());
            case ACTION_SUB: return new Value(left.getAsDouble()-right.getAsDouble());
            case ACTION_DIV: return new Value(left.getAsDouble()/right.getAsDouble());
            case ACTION_MUL: return new Value(left.getAsDouble()*right.getAsDouble());
            default:         throw new RepException("Invalid varop");
        }
    }

    public Value getText(GenContext ctx) throws RepException
    {
    Value res=null;

        Iterator i=args.iterator();
        while (i.hasNext())
        {
            Value v=((DataField)i.next()).getText(ctx);
            // The first argument is taken as is, so a single argument comes back with its own
            // type. For example, with "-" and arguments 10, 3 and 2, the result is (10-3)-2=5.
            if (res==null) res=v;
                      else res=doAction(res,v);
        }

        // An empty or missing res attribute means the result is only returned, not stored.
        if (variable!=null && variable.length()>0)
            ctx.setVariable(variable,res);
        return res;
    }

}
