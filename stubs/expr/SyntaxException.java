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
	private final String text;
	private final int position;

	public SyntaxException(String problem, String text, int position)
	{
		super(problem);
		this.text = text;
		this.position = position;
	}

	/**
	 * Says what is wrong and where, e.g. "missing ')' at character 6 of 'sin(x'".
	 */
	public String explain()
	{
		return getMessage() + " at character " + (position + 1) + " of '" + text + "'";
	}
}
