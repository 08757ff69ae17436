/*
 * String predicate backed by a compiled pattern; matches() requires the whole string to match, so
 * \d+ accepts 42 but not a42.
 */
package dk.au.perpos.core.predicates;

import dk.au.perpos.core.Predicate;

import java.util.regex.Pattern;

public class RegexpPredicate implements Predicate<String> {

	private final Pattern pattern;

	public RegexpPredicate(Pattern pattern) {
		this.pattern = pattern;
	}

	public RegexpPredicate(String pattern) {
		this(Pattern.compile(pattern));
	}

	public boolean evaluate(String value) {
		return pattern.matcher(value).matches();
	}

}
