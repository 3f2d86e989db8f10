-- userid likes product productid (once).
insert or ignore into ProductPraise (productid, userid) values (:productid, :userid)
