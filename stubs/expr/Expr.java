/*
 * Stand-in for the public-domain "expr" formula library, which no package registry serves; written
 * from its callers in com.ellelix.Graph3D (MainMenu, DrawGraphScreen), with the members they call.
 */
package expr;

/**
 * A parsed formula; value() evaluates it with the current values of its variables.
 */
public abstract class Expr
{
	public abstract double value();
}
