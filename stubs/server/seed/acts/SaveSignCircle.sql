-- A new circle post of uid (a link's title, url and picture from GetTitleAndImg).
insert into Circle (comid, uid, context, title, url, img, address, createtime)
    values (:companyid, :uid, :context, :title, :url, :img, :address, strftime('%Y-%m-%d %H:%M', 'now', 'localtime'))
