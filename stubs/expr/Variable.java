/*
 * Stand-in for the public-domain "expr" formula library, which no package registry serves; written
 * from its callers in com.ellelix.Graph3D (MainMenu, DrawGraphScreen), with the members they call.
 */
package expr;

import java.util.HashMap;

/**
 * A named value that parsed formulas read. There is one Variable per name, so a value set through
 * make("x") is the one every formula naming x sees.
 */
public class Variable extends Expr
{
	private static final HashMap<String, Variable> variables = new HashMap<String, Variable>();
	private double value;

	private Variable()
	{
	}

	public static synchronized Variable make(String name)
	{
		Variable variable = variables.get(name);
		if (variable == null)
		{
			variable = new Variable();
			variables.put(name, variable);
		}
		return variable;
	}

	public void setValue(double value)
	{
		this.value = value;
	}

	@Override
	public double value()
	{
		return value;
	}
}
