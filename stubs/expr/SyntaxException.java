/*
 * Stand-in for the public-domain "expr" formula library, which no package registry serves; written
 * from its callers in com.ellelix.Graph3D (MainMenu, DrawGraphScreen), with the members they call.
 */
package expr;

/**
 * Thrown by Parser.parse for text that is not a formula.
 */
public class SyntaxException extends Exception
{
	private final int position;

	public SyntaxException(String problem, int position)
	{
		super(problem);
		this.position = position;
	}

	/**
	 * Says what is wrong and where, e.g. "missing ')' at character 6" for "sin(x".
	 */
	public String explain()
	{
		return getMessage() + " at character " + (position + 1);
	}
}
