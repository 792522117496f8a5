package Parser;

/**
 * Pairs a parsed target object with whether it is the left-hand side of an assignment.
 */
class Target {
	boolean isAssignmentTarget; // true if this target is the variable being assigned
	Object target;
	
	
}
