-- userid's comment context on product productid (touid: the user answered, or empty); data: the comment.
insert into ProductReply (productid, userid, touserid, content, createdate)
    values (:productid, :userid, :touid, :context, strftime('%Y-%m-%d %H:%M', 'now', 'localtime'));
select j as data from ProductReplyJson where id = last_insert_rowid()
