/*
 * Copies a knowledge-base Resource's fields into a HashMap under the host-facing keys, renaming as
 * it goes: title becomes name, viewed becomes viewCount, liked becomes likeCount, and so on.
 */
package mappers;

import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.HashMap;

/**
 * The SDK's article map for the host app. The keys are those of the plugin's article lists; category
 * keys are left out when null.
 */
public final class ArticleMapper {
    private ArticleMapper() {
    }

    public static HashMap<String, Object> toArticleMap(Resource resource) {
        // A new map is built on each call, so callers may change it freely.
        HashMap<String, Object> article = new HashMap<>();
        article.put("id", resource.getId());
        article.put("name", resource.getTitle());
        article.put("content", resource.getContent());
        if (resource.getCategoryId() != null) {
            article.put("categoryID", resource.getCategoryId());
        }
        if (resource.getCategoryName() != null) {
            article.put("categoryName", resource.getCategoryName());
        }
        article.put("viewCount", resource.getViewed());
        article.put("likeCount", resource.getLiked());
        article.put("dislikeCount", resource.getDisliked());
        article.put("departmentID", resource.getDepartmentId());
        // Both timestamps go through LiveChatUtil.getDouble before they are stored, while the
        // counts and department id are put as the resource returns them.
        article.put("createdTime", LiveChatUtil.getDouble(resource.getCreatedTime()));
        article.put("modifiedTime", LiveChatUtil.getDouble(resource.getModifiedTime()));
        return article;
    }
}
