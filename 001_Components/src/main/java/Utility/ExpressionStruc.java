package Utility;

import java.io.Serializable;

// This class builds the internal representation of a mathematical expression in the format of a
//	binary tree, without parantheses. The binary stucture consists of nodes with left and right
//	successors. Each node is associated with an object. The successor could be null if its branch
//	is a leaf.

class ExpressionStruc implements Serializable
{
	public	ExpressionItem	item;
	public	ExpressionStruc	lson,
		rson;

	/**
	 * Builds a leaf node: both sons start null and stay so until the caller links subtrees, so a
	 * node with two null sons is a leaf.
	 */
	public	ExpressionStruc(ExpressionItem pitem)
	{
		item = pitem;
		lson = null;
		rson = null;
	}
}
