/*
 * Has one method, so LikeListener can route it to onLike.
 */
package unnamed;

/**
 * Told by NewsCommentAdapter when the reader upvotes a comment, with the comment's id.
 */
public interface NewsCommentListener {
    void onUpvote(String commentId);
}
