/*
 * Exercises the expr Parser: operator binding and grouping, the keypad's functions and constants,
 * variables shared by name across formulas, and the wording of syntax errors, whose positions
 * count characters from 1.
 */
package expr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ParserTest
{
	private static double eval(String text) throws SyntaxException
	{
		return Parser.parse(text).value();
	}

	/**
	 * Returns the explanation of a parse that fails, and fails the test if the text parses. The
	 * trailing return only satisfies the compiler, since fail throws.
	 */
	private static String explain(String text)
	{
		try
		{
			Parser.parse(text);
		}
		catch (SyntaxException e)
		{
			return e.explain();
		}
		fail("'" + text + "' parsed");
		return null;
	}

	@Test
	public void operatorsBindAndAssociateAsInArithmetic() throws SyntaxException
	{
		assertEquals(7, eval("1+2*3"), 0);
		assertEquals(9, eval("(1+2)*3"), 0);
		assertEquals(3, eval("10-4-3"), 0);
		assertEquals(1, eval("8/4/2"), 0);
		// ^ groups to the right: 2^(3^2) = 2^9 = 512, not (2^3)^2 = 64.
		assertEquals(512, eval("2^3^2"), 0);
		// The minus applies after the power: -(2^2) = -4.
		assertEquals(-4, eval("-2^2"), 0);
		assertEquals(0.5, eval("2^-1"), 0);
		assertEquals(-6, eval("2*-3"), 0);
		assertEquals(3, eval(" 1.5 * 2 "), 0);
	}

	@Test
	public void keypadFunctionsAndConstants() throws SyntaxException
	{
		assertEquals(1, eval("sin(pi/2)"), 1e-12);
		assertEquals(1, eval("log(e)"), 1e-12);
		assertEquals(3, eval("log10(1000)"), 1e-12);
		assertEquals(6, eval("sqrt(16)+abs(-2)"), 0);
		assertEquals(-3, eval("floor(-2.5)"), 0);
		assertEquals(3, eval("cbrt(27)"), 1e-12);
		assertEquals(Math.ulp(1.0), eval("ulp(1)"), 0);
	}

	@Test
	public void namesAreSharedVariables() throws SyntaxException
	{
		Variable x = Variable.make("x");
		assertSame(x, Variable.make("x"));
		Expr formula = Parser.parse("x*y+cos(x)");
		x.setValue(0);
		Variable.make("y").setValue(3);
		// With x = 0 and y = 3: 0*3 + cos(0) = 1. y keeps the value 3 for the next check.
		assertEquals(1, formula.value(), 0);
		x.setValue(2);
		assertEquals(6 + Math.cos(2), formula.value(), 0);
	}

	@Test
	public void badTextIsExplainedWithItsPlace()
	{
		// The blank text is skipped to its end, index 2, which is reported as character 3.
		assertEquals("the formula is empty at character 3", explain("  "));
		assertEquals("missing ')' at character 6", explain("sin(x"));
		assertEquals("an operand is missing at character 3", explain("t+"));
		assertEquals("an operand is missing before '*' at character 1", explain("*2"));
		assertEquals("unknown function 'foo' at character 3", explain("2*foo(1)"));
		// The space after the name is skipped before looking for '(', so the 4 at index 5 is
		// reported as character 6.
		assertEquals("missing '(' at character 6", explain("sqrt 4"));
		assertEquals("unexpected ')' at character 4", explain("1+2)"));
		assertEquals("unexpected 'x' at character 2", explain("2x"));
		// All of "1.2.3" is taken as one number. It fails to convert, so the position goes back to
		// its start, character 1.
		assertEquals("'1' starts no number at character 1", explain("1.2.3"));
	}
}
