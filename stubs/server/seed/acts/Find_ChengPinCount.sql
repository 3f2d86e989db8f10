-- 仓管 缺货预警 → 成品's 缺货 and 预警 dots (Activity_Store_RuKu_QueOrAlert): the goods that FindCgdquehuoByCg and FindCgdyujingByCg list.
select json_object('cpqh', (select count(*) from ShortJson where kind = 'quehuo' and comid = :comid and short > 0),
  'cpyj', (select count(*) from ShortJson where kind = 'yujing' and comid = :comid and short > 0)) as data
