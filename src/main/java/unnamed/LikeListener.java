/*
 * Adapts the upvote callback to a single abstract onLike, so a subclass implements only that
 * method.
 */
package unnamed;

/**
 * A NewsCommentListener for screens that only handle the like itself: an upvote comes to onLike
 * with the comment's id.
 */
public abstract class LikeListener implements NewsCommentListener {

    public abstract void onLike(String commentId);

    @Override
    public void onUpvote(String commentId) {
        onLike(commentId);
    }
}
