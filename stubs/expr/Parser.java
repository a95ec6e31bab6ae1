/*
 * Stand-in for the public-domain "expr" formula library, which no package registry serves; written
 * from its callers in com.ellelix.Graph3D (MainMenu, DrawGraphScreen), with the members they call.
 */
package expr;

import java.util.Arrays;
import java.util.List;

/**
 * Reads what the formula editor's keypad writes: numbers with a decimal point, + - * / and ^
 * (power, right to left), unary minus, brackets, the constants pi and e, and the functions below.
 * Any other name is a Variable. Unary minus binds looser than ^, so -2^2 is -4.
 */
public class Parser
{
	/**
	 * Only one-argument functions are known here, and any name followed by '(' that is not in the
	 * list is an unknown-function error. The expr library also parses two-argument functions such
	 * as max, min and atan2, and an if form; this stub rejects them.
	 */
	private static final List<String> FUNCTIONS = Arrays.asList("sin", "cos", "tan", "asin", "acos", "atan",
			"sinh", "cosh", "tanh", "floor", "ceil", "round", "sqrt", "cbrt", "log", "log10", "ulp", "abs");

	private final String text;
	private int pos = 0;

	private Parser(String text)
	{
		this.text = text;
	}

	public static Expr parse(String text) throws SyntaxException
	{
		Parser parser = new Parser(text);
		if (parser.atEnd())
			throw parser.error("the formula is empty");
		Expr result = parser.sum();
		if (!parser.atEnd())
			throw parser.error("unexpected '" + text.charAt(parser.pos) + "'");
		return result;
	}

	private Expr sum() throws SyntaxException
	{
		Expr left = product();
		while (true)
		{
			if (take('+'))
				left = new Apply("+", left, product());
			else if (take('-'))
				left = new Apply("-", left, product());
			else
				return left;
		}
	}

	private Expr product() throws SyntaxException
	{
		Expr left = unary();
		while (true)
		{
			if (take('*'))
				left = new Apply("*", left, unary());
			else if (take('/'))
				left = new Apply("/", left, unary());
			else
				return left;
		}
	}

	private Expr unary() throws SyntaxException
	{
		if (take('-'))
			return new Apply("neg", unary(), null);
		return power();
	}

	private Expr power() throws SyntaxException
	{
		Expr base = primary();
		if (take('^'))
			return new Apply("^", base, unary());
		return base;
	}

	private Expr primary() throws SyntaxException
	{
		if (atEnd())
			throw error("an operand is missing");
		char c = text.charAt(pos);
		if (take('('))
		{
			Expr inner = sum();
			expect(')');
			return inner;
		}
		if (Character.isDigit(c) || c == '.')
		{
			int start = pos;
			while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'))
				pos++;
			try
			{
				return new Constant(Double.parseDouble(text.substring(start, pos)));
			}
			catch (NumberFormatException e)
			{
				pos = start;
				throw error("'" + text.substring(start, start + 1) + "' starts no number");
			}
		}
		if (Character.isLetter(c))
		{
			int start = pos;
			while (pos < text.length() && Character.isLetterOrDigit(text.charAt(pos)))
				pos++;
			String name = text.substring(start, pos);
			if (FUNCTIONS.contains(name))
			{
				expect('(');
				Expr argument = sum();
				expect(')');
				return new Apply(name, argument, null);
			}
			if (name.equals("pi"))
				return new Constant(Math.PI);
			if (name.equals("e"))
				return new Constant(Math.E);
			if (!atEnd() && text.charAt(pos) == '(')
			{
				pos = start;
				throw error("unknown function '" + name + "'");
			}
			return Variable.make(name);
		}
		throw error("an operand is missing before '" + c + "'");
	}

	private boolean atEnd()
	{
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
		return pos == text.length();
	}

	private boolean take(char c)
	{
		if (atEnd() || text.charAt(pos) != c)
			return false;
		pos++;
		return true;
	}

	private void expect(char c) throws SyntaxException
	{
		if (!take(c))
			throw error("missing '" + c + "'");
	}

	private SyntaxException error(String problem)
	{
		return new SyntaxException(problem, pos);
	}

	private static class Constant extends Expr
	{
		private final double value;

		Constant(double value)
		{
			this.value = value;
		}

		@Override
		public double value()
		{
			return value;
		}
	}

	/**
	 * An operator ("+", "-", "*", "/", "^", "neg") or a function applied to its operands.
	 */
	private static class Apply extends Expr
	{
		private final String operator;
		private final Expr left;
		private final Expr right;

		Apply(String operator, Expr left, Expr right)
		{
			this.operator = operator;
			this.left = left;
			this.right = right;
		}

		@Override
		public double value()
		{
			double a = left.value();
			if (operator.equals("+")) return a + right.value();
			if (operator.equals("-")) return a - right.value();
			if (operator.equals("*")) return a * right.value();
			if (operator.equals("/")) return a / right.value();
			if (operator.equals("^")) return Math.pow(a, right.value());
			if (operator.equals("neg")) return -a;
			if (operator.equals("sin")) return Math.sin(a);
			if (operator.equals("cos")) return Math.cos(a);
			if (operator.equals("tan")) return Math.tan(a);
			if (operator.equals("asin")) return Math.asin(a);
			if (operator.equals("acos")) return Math.acos(a);
			if (operator.equals("atan")) return Math.atan(a);
			if (operator.equals("sinh")) return Math.sinh(a);
			if (operator.equals("cosh")) return Math.cosh(a);
			if (operator.equals("tanh")) return Math.tanh(a);
			if (operator.equals("floor")) return Math.floor(a);
			if (operator.equals("ceil")) return Math.ceil(a);
			if (operator.equals("round")) return Math.round(a);
			if (operator.equals("sqrt")) return Math.sqrt(a);
			if (operator.equals("cbrt")) return Math.cbrt(a);
			if (operator.equals("log")) return Math.log(a);
			if (operator.equals("log10")) return Math.log10(a);
			if (operator.equals("ulp")) return Math.ulp(a);
			return Math.abs(a);
		}
	}
}
