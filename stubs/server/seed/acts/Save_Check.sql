-- A request filed for approval (Db_ShenHeOrder), e.g. 库存盘点's count of a place: moneytype 12, money = counted less booked,
-- directionid the product, ftype the place; its number PD<id> for a stock count, else SH<id>
insert into Db_ShenHeOrder (comid, moneytype, acttype, ftype, money, state, state_shenhe, postids, hasread, directionid, directiontype,
  directionname, bak, detail_shenhelog, touserids, createid, createdate, datetime_insert, reply_array, otherjson, imgs, updatetime)
values (:comid, :moneytype, :acttype, :ftype, :money, '0', :state_shenhe, :postids, '', :directionid, :directiontype, :directionname, :bak,
  :detail_shenhelog, :touserids, :currentuserid, datetime('now', 'localtime'), datetime('now', 'localtime'), '[]', :otherjson, '',
  cast(strftime('%s', 'now') * 1000 as text));
update Db_ShenHeOrder set num = (case moneytype when '12' then 'PD' else 'SH' end) || id where id = last_insert_rowid()
